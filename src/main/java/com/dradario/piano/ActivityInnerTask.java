package com.dradario.piano;

import com.dradario.piano.model.Song;

/**
 * Runnable binding a song to its BaseActivity$5 owner; running it calls BaseActivity$5.runSongLoad
 * with both.
 */
final class ActivityInnerTask implements Runnable {
    private final BaseActivity$5 owner;
    private final Song song;

    private ActivityInnerTask(BaseActivity$5 owner, Song song) {
        this.owner = owner;
        this.song = song;
    }

    public static Runnable create(BaseActivity$5 owner, Song song) {
        return new ActivityInnerTask(owner, song);
    }

    @Override
    public void run() {
        BaseActivity$5.runSongLoad(owner, song);
    }
}
