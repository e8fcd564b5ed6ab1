package com.dradario.android.advt.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The cross-promotion page finds its layout and views by the numbers written in
 * AppPromoResources, which res/values/public.xml pins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPromoActivityTest {

    @Test
    public void tapOnPictureOpensClickUrlAndClosesThePage() {
        final AppPromoContent content = new AppPromoContent();
        content.packageName = "com.example.other";
        content.clickUrl = "market://details?id=com.example.other";
        content.keywords = new String[0];
        final Intent intent = new Intent()
                .setClassName("com.dradario.christmas.piano", AppPromoActivity.class.getName())
                .putExtra("app_promo_content", content);
        final ActivityController<AppPromoActivity> controller =
                Robolectric.buildActivity(AppPromoActivity.class, intent).setup();
        final AppPromoActivity activity = controller.get();

        activity.findViewById(AppPromoResources.Id.iv_bg).performClick();

        final Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(content.clickUrl, opened.getDataString());
        assertTrue(activity.isFinishing());
    }
}
