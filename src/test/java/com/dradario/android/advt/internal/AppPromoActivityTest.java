/*
 * Runs the app's launcher through AppHost with a puzzle package installed in the shadow package
 * manager, and checks that the next activity the launcher starts is AppPromoActivity. It then
 * builds that activity from the same intent and taps its background picture. The tap must start a
 * view intent to the store page and finish the activity.
 */
package com.dradario.android.advt.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dradario.piano.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 21: with a puzzle app installed and the promoted one absent, the launcher opens the
 * cross-promotion page. It finds its layout and views by the numbers written in
 * AppPromoResources, which res/values/public.xml pins.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPromoActivityTest {

    @Test
    public void tapOnPictureOpensClickUrlAndClosesThePage() throws Exception {
        final PackageInfo puzzle = new PackageInfo();
        puzzle.packageName = "com.example.jigsaw";
        puzzle.applicationInfo = new ApplicationInfo();
        puzzle.applicationInfo.packageName = puzzle.packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(puzzle);
        final Intent intent = Shadows.shadowOf(AppHost.start().get()).getNextStartedActivity();
        assertEquals(AppPromoActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent gives it whatever extras the launcher put
        // there.
        final ActivityController<AppPromoActivity> controller =
                Robolectric.buildActivity(AppPromoActivity.class, intent).setup();
        final AppPromoActivity activity = controller.get();

        // The id comes from AppPromoResources, not from a generated R class.
        activity.findViewById(AppPromoResources.Id.iv_bg).performClick();

        final Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.gimart.puzzles", opened.getDataString());
        // isFinishing shows that the page closed itself after opening the store.
        assertTrue(activity.isFinishing());
    }
}
