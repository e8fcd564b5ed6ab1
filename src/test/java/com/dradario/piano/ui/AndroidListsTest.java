/*
 * Inflates layouts under a plain Application, so the app's own Application code does not run, and
 * checks that each view id the code looks up is present and of the class it gets cast to. Promo
 * and ad-view layouts are found through the numbers held in ResourceIds and ApprelatedR rather
 * than through R. A second test builds rows with ChordListAdapter and checks how each root is
 * split into a letter and a suffix.
 */
package com.dradario.piano.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.dradario.android.advt.apprelated.ApprelatedR;
import com.dradario.christmas.piano.R;
import com.dradario.custoppromos.ResourceIds;
import com.dradario.piano.model.Song;
import com.dradario.piano.ui.chord.ChordListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The layouts hold the views the code looks up, of the classes it casts them to, and the chord
 * list binds its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidListsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layout) {
        // Passing a parent with attachToRoot false applies the XML root's layout params without
        // adding the view anywhere.
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        final View fun = inflate(R.layout.piano_fun_list_vew);
        assertTrue(fun.findViewById(R.id.list_fun) instanceof RecyclerView);
        assertTrue(fun.findViewById(R.id.piano_advanced_title) instanceof TextView);
        // Ids that are only checked against null may be of any view class.
        assertTrue(fun.findViewById(R.id.btn_close_fun) != null);
        final View record = inflate(R.layout.listview_records_item);
        assertTrue(record.findViewById(R.id.nameTextView) instanceof TextView);
        assertTrue(record.findViewById(R.id.durationTextView) instanceof TextView);
        assertTrue(record.findViewById(R.id.playImageView) instanceof ImageView);
        final View song = inflate(R.layout.listview_fun_mode_item);
        assertTrue(song.findViewById(R.id.nameTextView) instanceof TextView);
        assertTrue(song.findViewById(R.id.lockImageView) instanceof ImageView);
        // This layout is only checked to inflate without error.
        assertTrue(inflate(R.layout.layout_spinner) != null);
        // The promo activities use the numbers written in ResourceIds.
        final View graphics = inflate(ResourceIds.LayoutIds.activity_graphics);
        assertTrue(graphics.findViewById(ResourceIds.ViewIds.contentView) instanceof ImageView);
        assertTrue(graphics.findViewById(ResourceIds.ViewIds.buttonClose) instanceof ImageView);
        assertTrue(graphics.findViewById(ResourceIds.ViewIds.removeAds) instanceof ImageView);
        assertTrue(graphics.findViewById(ResourceIds.ViewIds.progressBar) != null);
        final View web = inflate(ResourceIds.LayoutIds.activity_web_graphics);
        assertTrue(web.findViewById(ResourceIds.ViewIds.webView) instanceof WebView);
        assertTrue(web.findViewById(ResourceIds.ViewIds.buttonClose) instanceof ImageView);
        final View ad = inflate(ApprelatedR.Layout.apprelated_view);
        assertTrue(ad.findViewById(ApprelatedR.Id.apprelated_icon) instanceof ImageView);
        assertTrue(ad.findViewById(ApprelatedR.Id.apprelated_title) instanceof TextView);
        assertTrue(ad.findViewById(ApprelatedR.Id.apprelated_arrow) instanceof TextView);
        // loadAnimation throws Resources.NotFoundException for a missing id, so the call itself is
        // the real check.
        assertTrue(AnimationUtils.loadAnimation(context, ApprelatedR.Anim.apprelated_text_item_in) != null);
    }

    @Test
    public void chordRowsShowRootAndSuffix() {
        final ListView list = new ListView(context);
        final Song c = new Song();
        c.root = "C";
        final Song fSharpMinor = new Song();
        fSharpMinor.root = "F#m";
        final ChordListAdapter adapter = new ChordListAdapter(context, new Song[]{c, fSharpMinor});
        // A null convertView makes the adapter build a fresh row; the ListView serves only as the
        // parent.
        final View row = adapter.getView(1, null, list);
        // "F#m" is split after its first character into "F" and "#m", while "C" leaves an empty
        // suffix rather than a null one.
        assertEquals("F", ((TextView) row.findViewById(R.id.chordTextView)).getText().toString());
        assertEquals("#m", ((TextView) row.findViewById(R.id.chordSuffixTextView)).getText().toString());
        assertEquals("", ((TextView) adapter.getView(0, null, list).findViewById(R.id.chordSuffixTextView)).getText().toString());
    }
}
