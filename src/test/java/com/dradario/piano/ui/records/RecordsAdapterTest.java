/*
 * Checks the list of saved records. A RecordsAdapter is given two records, a row layout and a
 * click listener and is laid out inside a RecyclerView. The test reads the row texts and play-icon
 * visibility before and after a tap on the second row.
 */
package com.dradario.piano.ui.records;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradario.christmas.piano.R;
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
 * The records list: each record is a row with its name and length, and only the selected row
 * shows its play button; a tap moves the selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordsAdapterTest {

    @Test
    public void onlyTheSelectedRowShowsPlayAndATapMovesTheSelection() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MidiRecord first = new MidiRecord();
        first.setName("Recording 1");
        final MidiRecord second = new MidiRecord();
        second.setName("Recording 2");
        // The second argument is null here; rows are still bound and clicked without it.
        final RecordsAdapter adapter = new RecordsAdapter(activity, null, Arrays.asList(first, second));
        adapter.setLayout(R.layout.listview_records_item);
        final List<Integer> taps = new ArrayList<>();
        // Taps are recorded by position, so the assertion below also proves the click went to row
        // 1.
        adapter.setOnItemClickListener((parent, view, position, id) -> taps.add(position));
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Layout makes the rows exist and bind; before it the RecyclerView has no children to
        // read.
        layout(list);

        assertEquals("Recording 2", ((TextView) list.getChildAt(1).findViewById(R.id.nameTextView)).getText().toString());
        // Only the name is set on this record, and its length still reads "0:01".
        assertEquals("0:01", ((TextView) list.getChildAt(1).findViewById(R.id.durationTextView)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.playImageView).getVisibility());
        // The first row starts selected. Unselected rows use INVISIBLE rather than GONE, so the
        // icon keeps its space and rows don't shift when the selection moves.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.playImageView).getVisibility());
        list.getChildAt(1).performClick();
        // A second layout lets the RecyclerView rebind rows after the selection changed, so the
        // new visibility can be read.
        layout(list);
        assertEquals(Arrays.asList(1), taps);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.playImageView).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.playImageView).getVisibility());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
    }
}
