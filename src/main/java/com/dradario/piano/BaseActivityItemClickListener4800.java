package com.dradario.piano;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dradario.piano.model.Song;
import com.dradario.piano.ui.chord.ChordListAdapter;

/**
 * Click handler that keeps the activity, adapter and songs array reference given at creation. It
 * passes them, with the click's parent, view, position and id unchanged, to
 * BaseActivity.lambda$null$13$BaseActivity.
 */
final class BaseActivityItemClickListener4800 implements OnItemClickListener {
    private final Song[] songs;
    private final ChordListAdapter adapter;
    private final BaseActivity activity;

    private BaseActivityItemClickListener4800(BaseActivity baseActivity, ChordListAdapter chordListAdapter, Song[] songArr) {
        this.activity = baseActivity;
        this.adapter = chordListAdapter;
        this.songs = songArr;
    }

    public static OnItemClickListener create(BaseActivity activity, ChordListAdapter adapter, Song[] songs) {
        return new BaseActivityItemClickListener4800(activity, adapter, songs);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BaseActivity.lambda$null$13$BaseActivity(this.activity, this.adapter, this.songs, parent, view, position, id);
    }
}
