/*
 * Stream and file helpers. copyAsset copies one packaged asset to a file path and reports success
 * as a boolean, and readBytes drains a stream into a byte array. closeQuietly closes while logging
 * failures, and getMusicPath resolves the app's external music directory.
 */
package com.dradario.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    public static boolean copyAsset(AssetManager manager, String asset, String dest) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean result = false;
        // A null manager skips all work and returns false.
        if (manager != null) {
            try {
                inputStream = manager.open(asset);
                outputStream = new FileOutputStream(dest);
                StreamUtils.copyStream(inputStream, outputStream, 1024);
                // Set only after the whole copy has finished; any IOException leaves it false, and
                // the finally block closes whichever streams were opened, including null ones.
                result = true;
            } catch (final IOException ex) {
                ex.printStackTrace();
            } finally {
                StreamUtils.closeQuietly(inputStream);
                StreamUtils.closeQuietly(outputStream);
            }
        }

        return result;
    }

    public static String getMusicPath(final Context context) throws Exception {
        final File musicPath = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);

        // getExternalFilesDir returns null when external storage is unavailable, and that surfaces
        // here as a NullPointerException.
        return musicPath.getPath();
    }

    public static byte[] readBytes(final InputStream stream) {
        if (stream == null)
            throw new IllegalArgumentException("stream can not be null");
        int contentSize;
        try {
            // available() only sizes the initial buffer; the loop below reads until -1 regardless,
            // so a low estimate just lets the array grow.
            contentSize = stream.available();
        } catch (final IOException ex) {
            ex.printStackTrace();
            // Fallback initial capacity used when available() fails.
            contentSize = 1024;
        }
        final ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(contentSize);
        final byte[] buffer = new byte[1024];
        try {
            int size;
            while ((size = stream.read(buffer, 0, buffer.length)) != -1)
                arrayOutputStream.write(buffer, 0, size);

            arrayOutputStream.flush();
        } catch (final IOException ex) {
            // A read error is logged, and the bytes read up to that point are still returned.
            ex.printStackTrace();
        } finally {
            try {
                arrayOutputStream.close();
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }


        // The caller keeps ownership of the input stream; only the in-memory output is closed
        // here.
        return arrayOutputStream.toByteArray();
    }

    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
