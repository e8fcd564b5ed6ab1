/*
 * Prunes a directory listing in place. deleteUnlisted removes entries whose names are absent from
 * a keep list, and listDirectories deletes every non-directory entry and returns the names of the
 * directories that remain.
 */
package com.dradario.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.badlogic.gdx.utils.Array;

import java.io.File;

public final class FileListUtils {

    /**
     * Deletes unlisted files
     */
    public static void deleteUnlisted(File[] files, Array<String> list) {
        if (files != null && files.length > 0) {
            for (File file : files) {
                // The false flag makes contains compare names with equals rather than by identity.
                if (!list.contains(file.getName(), false)) {
                    // The delete result is ignored, so a non-empty directory stays in place
                    // without any error.
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes plain files and returns the names of the directories
     */
    public static Array<String> listDirectories(File[] files) {
        Array<String> list = new Array<String>();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    list.add(file.getName());
                }
            }
        }

        return list;
    }

    public static boolean hasStoragePermission(Context context) {
        // Checks read access to external storage for the calling process or this app.
        return PackageManager.PERMISSION_GRANTED ==
                context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

}
