/*
 * Extracts a zip archive into a directory. unzip walks the entries in order, checks that each
 * resolved path stays under the destination and creates directories as needed. It hands each file
 * entry to writeEntry, which copies the bytes of the stream's current entry into a new file.
 */
package com.dradario.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {

    /**
     * @param zipFilePath path to the zip file
     * @param destDir destination dir
     * @throws java.io.IOException
     */
    public static void unzip(String zipFilePath, String destDir) throws IOException {
        final File dir = new File(destDir);
        // create output directory if it doesn't exist
        if (!dir.exists()) dir.mkdir();
        FileInputStream fis;
        fis = new FileInputStream(zipFilePath);
        ZipInputStream zis = new ZipInputStream(fis);
        // The canonical form resolves ".." and symbolic links, so the prefix test below compares
        // real locations.
        final String destPath = dir.getCanonicalPath();
        ZipEntry ze = zis.getNextEntry();
        while (ze != null) {
            final String fileName = ze.getName();
            final String filePath = destDir + File.separator + fileName;
            // reject entries that would be written outside the destination dir
            final String entryPath = new File(filePath).getCanonicalPath();
            // Appending the separator keeps a sibling such as "out2" from passing as inside "out".
            // An entry like "../x" fails the test and stops extraction, leaving earlier entries
            // already written.
            if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                zis.close();
                throw new IOException("Zip entry is outside of the destination dir: " + fileName);
            }
            if(!ze.isDirectory()){
                final File file = new File(filePath);
                final File parent = new File(file.getParent());
                // Parents are created here because an archive may list a file before its directory
                // entry, or without one.
                parent.mkdirs();
                writeEntry(zis, filePath);
            } else{
                final File directory = new File(filePath);
                directory.mkdir();
            }
            zis.closeEntry();
            ze = zis.getNextEntry();
        }
        zis.close();
    }

    /**
     * Writes the current zip entry to the given path.
     */
    private static void writeEntry(ZipInputStream zis, String path) throws IOException {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path))) {
            final byte[] bytesIn = new byte[1024 * 4];
            int read = 0;
            // ZipInputStream.read returns -1 at the end of the current entry, not of the archive;
            // try-with-resources closes only the output file.
            while ((read = zis.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        }
    }

}
