package com.dradario.android.advt.internal;

import android.content.Context;
import android.content.pm.PackageManager;

@SuppressWarnings("WeakerAccess")
public final class PackageChecker {
    /**
     * Checks if application is installed on device.
     *
     * @param context     the application context.
     * @param packageName the application package for checking.
     * @return true if package is installed.
     */
    static boolean isPackageInstalled(Context context, String packageName) {
        // Only NameNotFoundException means "not installed"; the returned package info is
        // discarded.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
