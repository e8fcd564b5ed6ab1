/*
 * Reports the topmost visible chord-list song to the game as the list scrolls. Each onScroll takes
 * the song at firstVisibleItem from the array the adapter shows and passes it to the engine's song
 * listener on the render thread; scroll state changes are ignored.
 */
package com.dradario.piano;

import android.widget.AbsListView;

import com.badlogic.gdx.Gdx;
import com.dradario.piano.model.Song;

final class ChordListScrollListener implements AbsListView.OnScrollListener {
    final BaseActivity activity;
    final Song[] songs;

    ChordListScrollListener(BaseActivity activity, Song[] songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(
            AbsListView view,
            final int firstVisibleItem,
            int visibleItemCount,
            int totalItemCount
    ) {
        // Read on the UI thread, so the posted runnable carries a fixed song.
        final Song song = songs[firstVisibleItem];
        Gdx.app.postRunnable(() -> {
            final Song.Listener listener = activity.getEngine().getSongListener();
            if (listener != null) {
                listener.onSongScrolled(song);
            }
        });
    }
}
