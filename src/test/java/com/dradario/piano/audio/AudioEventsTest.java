/*
 * Starts the app through AppHost, waits for the game screen, and then drives audio paths: a
 * headset-plug broadcast, a soundfont load run on the render thread, a storage error passed
 * straight to LoadCallbackAdapter, and a reload of the selected soundfont. Each test stores its
 * controller in the field so that the @After method can pause the activity, which means every test
 * must call start() first.
 */
package com.dradario.piano.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.dradario.christmas.piano.R;
import com.dradario.piano.AppHost;
import com.dradario.piano.BaseActivity;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.PianoGame;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.ui.menu.GameScreen;
import com.un4seen.bass.BASS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.concurrent.atomic.AtomicReference;

/** Job 23: plugging headphones is reported. Job 24: a soundfont that fails to load shows the alert or the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class AudioEventsTest {

    /**
     * Set by start() and paused by stop(); a test that skipped start() would leave it null for
     * stop().
     */
    private ActivityController<GoogleFreeActivity> controller;

    private BaseActivity start() throws Exception {
        controller = AppHost.start();
        final BaseActivity activity = controller.get();
        // Waits until the engine has reached GameScreen, so each test begins from the same point.
        AppHost.await(() -> activity.getEngine().getScreen() instanceof GameScreen);
        return activity;
    }

    @After
    public void stop() {
        controller.pause();
    }

    @Test
    public void pluggingHeadphonesIsAnAnalyticsEvent() throws Exception {
        final BaseActivity activity = start();
        // State 0 is an unplug: after 300 ms of running, no Headphones line may have appeared.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // The condition never holds, so this simply runs the app for the full 300 ms.
        AppHost.runUntil(() -> false, 300);
        assertFalse(headphonesLogged());
        // Only the state 1 broadcast should log, and await waits for that line.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppHost.await(AudioEventsTest::headphonesLogged);
    }

    @Test
    public void soundFontThatFailsToLoadShowsAnAlertAndTellsTheCaller() throws Exception {
        final BaseActivity activity = start();
        final PianoGame game = activity.getEngine();
        final AtomicReference<LoadCallback.LoadError> error = new AtomicReference<>();
        // An instrument built from the selected one but naming a sound file that is not among the
        // assets.
        final Instrument missing = new Instrument(game.getInstrumentCatalog().getSelected());
        missing.sound = "missing.sf2";
        // loadSoundFont is called from the render thread and reports failure through onError; the
        // AtomicReference carries the error back to the test thread.
        AppHost.onRenderThread(() -> {
            game.getAudioManager().loadSoundFont(missing, new LoadCallback() {
                @Override
                public void onError(LoadError e) {
                    error.set(e);
                }
            });
            return null;
        });
        AppHost.await(() -> error.get() != null);
        // A missing file maps to UNKNOWN rather than STORAGE_UNAVAILABLE, and its alert's OK
        // button must leave the process alive, unlike the storage case below.
        assertEquals(LoadCallback.LoadError.UNKNOWN, error.get());
        // Idling the main looper runs any queued work, so the dialog is in place before the latest
        // one is read.
        ShadowLooper.idleMainLooper();
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internal error", Shadows.shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> false, 300);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void storageErrorShowsTheExitDialog() throws Exception {
        final BaseActivity activity = start();
        // The empty LoadCallback keeps the test to the adapter's own handling: with
        // STORAGE_UNAVAILABLE, its positive button ends the process, which await watches through
        // ShadowProcess.
        new LoadCallbackAdapter(activity, new LoadCallback() {
        }).onError(LoadCallback.LoadError.STORAGE_UNAVAILABLE);
        ShadowLooper.idleMainLooper();
        final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_sdcard_unavailable), Shadows.shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(() -> ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void anotherSoundFontTakesTheEffectsOfTheLastOffTheStream() throws Exception {
        final PianoGame game = start().getEngine();
        // The effect count before the reload must equal the count after it, so loading another
        // soundfont neither adds effects nor drops them.
        final int effects = BASS.effects();
        AppHost.onRenderThread(() -> {
            game.getAudioManager().loadSoundFont(game.getInstrumentCatalog().getSelected(), new LoadCallback() {
            });
            return null;
        });
        assertEquals(effects, BASS.effects());
    }

    /**
     * Searches the logs of every tag; a log message can be null, so that case is checked before
     * contains.
     */
    private static boolean headphonesLogged() {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null && log.msg.contains("Headphones"));
    }
}
