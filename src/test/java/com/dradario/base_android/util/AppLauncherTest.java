/*
 * Exercises AppLauncher.openStore with two kinds of value. A bare package name is put after the
 * store prefix and, when the last flag is true, gets a URL-encoded referrer built from the source.
 * A full store URI is passed through unchanged. The second test installs a package that has no
 * launcher activity and expects its store page, not a launch of the app.
 */
package com.dradario.base_android.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dradario.common.settings.StoreConfig;
import com.dradario.core.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Command 130 ("Get app" on the More apps screen) and 432 open the store through
 * AppLauncher.openStore with the prefix of the game's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLauncherTest {

    @Test
    public void notInstalledAppOpensStorePageWithMoreAppsReferrerOnlyFromMoreApps() {
        // A throwaway Game with a default StoreConfig, used only to read its store prefix; the
        // overridden methods just return fixed values.
        final Game game = new Game(null, new StoreConfig(), 1136f, 640f) {
            public boolean canHandle(String test) { return false; }
            public String buildStoreUrl(boolean test) { return null; }
            public String describe() { return "test"; }
        };
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AppLauncher.openStore(activity, game.getStorePrefix(), "com.example.other", "piano", true);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The referrer value utm_source=piano_moreapps is encoded, so its equals sign appears as
        // %3D.
        assertEquals("market://details?id=com.example.other&referrer=utm_source%3Dpiano_moreapps",
                intent.getDataString());

        // With a null source and a false flag, the given URI comes back without any referrer.
        AppLauncher.openStore(activity, game.getStorePrefix(), "market://details?id=com.example.pianofree", null, false);
        assertEquals("market://details?id=com.example.pianofree",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void installedAppWithoutLauncherActivityOpensItsStorePage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(service);

        // The flag is false here, so the source "piano" adds no referrer.
        AppLauncher.openStore(activity, "market://details?id=", "com.example.service", "piano", false);
        assertEquals("market://details?id=com.example.service",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
