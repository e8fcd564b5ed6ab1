/*
 * Opens another app when it is installed, and otherwise sends a view intent for a store page.
 * openStore strips two known store-link prefixes from the URL to get a package name. It launches
 * that package only when isInstalled agrees and the package has a launch intent. Otherwise it
 * builds a store URL from the given prefix and hands it to openViewIntent, adding a referrer query
 * when launchMoreApps is set.
 */
package com.dradario.base_android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.badlogic.gdx.Gdx;

public final class AppLauncher {

    /**
     * Asks the package manager for the package info; an unknown name throws NameNotFoundException,
     * which is turned into false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        boolean isInstalled = true;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public static void openStore(Context context, String storePrefix, String url, String appName, boolean launchMoreApps) {
        String packageName = url.replace("market://details?id=", "").replace("amzn://apps/android?", "");

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Both tests are needed, since an installed package with no launcher activity has a null
        // launch intent and falls through to the store.
        if (isInstalled(context, packageName) && intent != null) {
            Gdx.app.log("TEST", packageName + " isAppInstalled:: " + "true");
            context.startActivity(intent);
        } else {
            if (launchMoreApps) {
                // "%3D" is the URL-encoded "=", so for appName "piano" the decoded referrer reads
                // utm_source=piano_moreapps.
                String referrerData = "referrer=utm_source%3D" + appName + "_moreapps";
                String intentUrl = storePrefix + packageName + "&" + referrerData;
                openViewIntent(context, intentUrl);
            } else {
                openViewIntent(context, storePrefix + packageName);
            }
        }
    }

    /**
     * ActivityNotFoundException is swallowed, so a device with no handler for the URL does nothing
     * instead of crashing.
     */
    private static void openViewIntent(Context context, String url) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setData(Uri.parse(url));
        try {
            context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            // no app can open the URL
        }
    }
}
