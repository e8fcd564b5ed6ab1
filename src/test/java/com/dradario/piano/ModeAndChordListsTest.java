/*
 * Starts the app, waits for the chord repository, then sends transform commands and checks the
 * Android lists they bring up: the chord list's visibility and row count, and the fun list's rows,
 * its question on a locked song and its closing on a free one.
 */
package com.dradario.piano;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradario.christmas.piano.R;
import com.dradario.common.settings.Payload;
import com.dradario.piano.game.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The Android lists as the game asks for them through BaseActivity.transform: the chord list
 * (110 makes it, 112 shows it) and the fun list (140).
 */
@RunWith(RobolectricTestRunner.class)
public class ModeAndChordListsTest {

    /**
     * Shared by both tests, it waits for the repository the chord list is built from.
     */
    private static BaseActivity start() throws Exception {
        final BaseActivity activity = AppHost.start().get();
        // The preloader builds the chord repository on the render thread.
        AppHost.runUntil(() -> activity.getEngine().getInstrumentRepository() != null, 10000);
        return activity;
    }

    @Test
    public void chordListIsMadeBy110AndShownBy112() throws Exception {
        final BaseActivity activity = start();
        activity.transform(110, new Payload());
        // Drains the main looper so the view change posted by transform has happened before the
        // check.
        ShadowLooper.idleMainLooper();
        // 110 creates the list but leaves it invisible until 112.
        assertEquals(View.INVISIBLE, activity.chordList.getVisibility());
        activity.transform(112, new Payload());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.chordList.getVisibility());
        // One row per song in the repository.
        assertEquals(activity.getEngine().getInstrumentRepository().getSongs().length, activity.chordList.getAdapter().getCount());
    }

    @Test
    public void funListShowsLockedAndFreeSongsAndTapOnFreeOneClosesItToPlay() throws Exception {
        final BaseActivity activity = start();
        // A temp copy of a bundled MIDI gives both songs a real file path.
        final File midi = File.createTempFile("song", ".mid");
        Files.copy(Paths.get("src/main/assets/sfx/fun_mode/1.mid"), midi.toPath(), StandardCopyOption.REPLACE_EXISTING);
        final PianoSettings settings = activity.getEngine().getPianoSettings();
        // Two songs on the same file: "A free" has no lock, while "B locked" carries ads_lock
        // locked.
        settings.setInstrumentJson(GameMode.FUN, "[{path:\"" + midi + "\",title:\"A free\"},"
                + "{path:\"" + midi + "\",title:\"B locked\",ads_lock:locked}]");
        settings.resetFirstAdvancedStart(GameMode.FUN, false);
        // The settings change and the reload come before 140, so the list opens with the two songs
        // above.
        activity.reloadModeLists();
        activity.transform(140, new Payload());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.funView.getVisibility());
        final RecyclerView list = activity.funView.findViewById(R.id.list_fun);
        // RecyclerView creates its rows only on layout, so the test measures and lays it out at
        // 800 by 600 to get child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        assertEquals(2, list.getChildCount());
        // The second row is "B locked", so the JSON order is kept.
        assertEquals("B locked", ((TextView) list.getChildAt(1).findViewById(R.id.nameTextView)).getText().toString());

        // A locked song asks whether to watch a video; a free one closes the list and starts.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The locked row brings up the unlock question while the list stays open.
        assertEquals(activity.getString(R.string.unlock_timer_question_alert),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, activity.funView.getVisibility());
        list.getChildAt(0).performClick();
        // GONE right after the click with no looper idle, so a free song closes the list at once.
        assertEquals(View.GONE, activity.funView.getVisibility());
    }
}
