/*
 * Runs the rewarded-video unlock flow: a locked fun song unlocked after the question dialog and
 * one video, then three item videos that reach the daily limit, the timer alert on a fourth try,
 * the reminder alarm and notification, and the limit lifted once its stored time is two days old.
 * watchVideo is the shared step: it waits for the ad activity the app starts, builds it with the
 * app's intent and passes its result back, so each call completes one video. The second test turns
 * fill off after the first fill and expects the no-ad dialog.
 */
package com.dradario.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dradario.christmas.piano.R;
import com.dradario.common.settings.Payload;
import com.dradario.piano.unlock.RemindService;
import com.dradario.piano.unlock.UnlockController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 18: a locked song and video items unlocked by rewarded videos, three a day, then the timer alert and the reminder. */
@RunWith(RobolectricTestRunner.class)
public class VideoUnlockTest {

    /** Waits for the rewarded video the app starts (request code 667) and plays it through the Fyber stand-in. */
    private static void watchVideo(BaseActivity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        // The app starts the video later, so the test waits for it rather than reading it at once.
        AppHost.await(() -> shadow.peekNextStartedActivityForResult() != null);
        final ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        // 667 tells a rewarded video apart from the interstitial started with 668.
        assertEquals(667, video.requestCode);
        final fyber.AdActivity ad = Robolectric.buildActivity(fyber.AdActivity.class, video.intent).setup().get();
        // Passing the ad activity's result code and intent back is the step after which the reward
        // is expected.
        shadow.receiveResult(video.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
    }

    @Test
    public void videosUnlockASongAndItemsUntilTheDailyLimitThenTheTimerAlertAndReminderShow() throws Exception {
        // There is no @Before here, so each test resets itself to a first install.
        AppHost.newProcess();
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        final BaseActivity activity = controller.get();
        final PianoSettings settings = activity.getEngine().getPianoSettings();
        // Fyber is ready once the first interstitial has been filled.
        AppHost.await(() -> activity.unlockManager != null && ShadowLog.getLogsForTag("Ads").stream()
                .anyMatch(log -> log.msg.startsWith("Ads available for the ad format")));

        // A locked fun song: the first time the app asks, then the video unlocks it.
        activity.unlockManager.requestUnlock(UnlockController.UnlockType.FUN, "Jingle Bells");
        // 200 ms lets the question dialog be posted before it is read.
        AppHost.runUntil(() -> false, 200);
        final AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.unlock_timer_question_alert), shadowOf(question).getMessage().toString());
        // Agreeing to watch is what makes the app start the video watchVideo waits for.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        watchVideo(activity);
        assertTrue(settings.isFunModeUnlocked("Jingle Bells"));

        // Video items (command 142): three videos a day.
        for (int i = 0; i < 3; i++) {
            // Checked before each video, so the limit is shown to arrive only after the third.
            assertFalse(settings.isVideoLimited());
            activity.transform(142, new Payload().putString("Grand"));
            watchVideo(activity);
        }
        assertTrue(settings.isVideoLimited());
        // A fourth request with the limit reached.
        activity.transform(142, new Payload().putString("Grand"));
        AppHost.runUntil(() -> false, 4000);
        // Four seconds with no new ad activity shows the fourth request started no video; the
        // timer alert appears instead.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.unlock_timer_alert),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A day later the reminder notification shows and the limit is lifted.
        final ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // More than 86,000,000 ms ahead is about 23.9 hours, just under the 86,400,000 ms of a
        // day, leaving slack for time spent in the test.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 86000000L);
        final Intent remind = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RemindService.class.getName(), remind.getComponent().getClassName());
        // startCommand(0, 1) delivers the alarm's saved intent with no flags and start id 1.
        Robolectric.buildService(RemindService.class, remind).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is read back under the id the service posts it with.
        assertEquals(activity.getString(R.string.unlock_timer_notification),
                shadowOf(shadowOf(notifications).getNotification(842975)).getContentText().toString());
        // 2 × 86,400,000 = 172,800,000 ms back, so the stored limit time is two days old.
        activity.getSharedPreferences("VIDEO_PREFS", 0).edit().putLong("LIMIT_TIME", System.currentTimeMillis() - 2 * 86400000L).commit();
        // Pausing and resuming is the step after which the test expects the limit lifted.
        controller.pause().resume();
        assertFalse(settings.isVideoLimited());
    }

    @Test
    public void aVideoWithNoFillShowsThatNoAdIsAvailable() throws Exception {
        AppHost.newProcess();
        final BaseActivity activity = AppHost.start().get();
        // Waits for the first interstitial fill, so the failure below comes only from fill being
        // off.
        AppHost.await(() -> ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("Ads available for the ad format")));
        // Set after the first fill so startup is not affected.
        com.fyber.g.h.fill = false;
        try {
            activity.onUnlocked();
            AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(R.string.ad_is_not_available)
                    .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        } finally {
            // In finally because the field is static: a failed await would otherwise leave fill
            // off for later tests.
            com.fyber.g.h.fill = true;
        }
    }
}
