/*
 * Checks the song list that switches between the fun and learning modes. A ModeAdapter gets a
 * ModeListener, per-mode records and a row click listener, and a ModeListAdapter wraps it and can
 * add a loading row after the songs. The test drives the learning list with the loading row shown,
 * then the fun list with it hidden, clicks rows in each, and checks the listener calls in order.
 */
package com.dradario.piano.ui.modes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradario.christmas.piano.R;
import com.dradario.piano.game.GameMode;
import com.dradario.piano.model.MidiRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fun / learning list: a song plays when it is free or unlocked, a locked one asks for the
 * unlock, and the loading row follows the songs while shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModeAdapterTest {

    /**
     * Every listener and row click appends here, so the last assertion checks both which calls
     * happened and their order.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Builds a record with only its name and lock state set, which is all the adapter reads in
     * this test.
     */
    private static MidiRecord record(String name, MidiRecord.LockState state) {
        final MidiRecord r = new MidiRecord();
        r.setName(name);
        r.setLockState(state);
        return r;
    }

    @Test
    public void freeSongPlaysLockedSongAsksForUnlock() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ModeAdapter adapter = new ModeAdapter(activity, null, new ModeAdapter.ModeListener() {
            public void onSongClicked(GameMode mode, MidiRecord r) { calls.add("play " + mode + " " + r.getName()); }
            // Only the name decides this, not the lock state: "Unlocked" is LOCKED yet may play,
            // and "Free" is UNLOCKED yet gets false here.
            public boolean canPlaySong(GameMode mode, MidiRecord r) { return r.getName().equals("Unlocked"); }
            public void onSongUnlockRequested(GameMode mode, MidiRecord r) { calls.add("unlock " + mode + " " + r.getName()); }
        });
        final ModeListAdapter list = new ModeListAdapter(activity, adapter, R.layout.layout_spinner);
        adapter.setRecords(GameMode.FUN, Arrays.asList(record("Free", MidiRecord.LockState.UNLOCKED)));
        adapter.setRecords(GameMode.LEARNING, Arrays.asList(record("Locked", MidiRecord.LockState.LOCKED),
                record("Unlocked", MidiRecord.LockState.LOCKED)));
        adapter.setItemLayout(R.layout.listview_fun_mode_item);
        // The row click listener sees the position in the current mode's list, not in the combined
        // records.
        adapter.setOnItemClickListener((parent, view, position, id) -> calls.add("item " + position));
        final RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(list);
        activity.setContentView(view);

        adapter.setMode(GameMode.LEARNING);
        // Showing the loading row adds one row after the two learning songs, so three children are
        // expected.
        list.show();
        // RecyclerView makes its child views only during layout, so each check of children comes
        // after a measure and layout.
        layout(view);
        assertEquals(3, view.getChildCount());
        assertEquals("Locked", ((TextView) view.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
        // "Locked" may not play, so this click gives only "unlock LEARNING Locked" and no row
        // click.
        view.getChildAt(0).performClick();
        // "Unlocked" may play, so the row click "item 1" comes first and then "play LEARNING
        // Unlocked".
        view.getChildAt(1).performClick();
        list.hide();
        // With the loading row hidden, the fun list holds only "Free", so one child is expected
        // after layout.
        adapter.setMode(GameMode.FUN);
        layout(view);
        assertEquals(1, view.getChildCount());
        // "Free" plays although canPlaySong says no, because its lock state is UNLOCKED; this
        // gives "item 0" and then "play FUN Free".
        view.getChildAt(0).performClick();

        assertEquals(Arrays.asList("unlock LEARNING Locked", "item 1", "play LEARNING Unlocked", "item 0", "play FUN Free"), calls);
    }

    /**
     * Measures and lays out at an exact 800 by 600, which is enough room for every row to get a
     * child view.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
    }
}
