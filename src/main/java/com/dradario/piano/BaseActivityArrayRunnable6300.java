package com.dradario.piano;

import com.dradario.piano.model.Song;

/**
 * The index is fixed at creation, but the songs array is kept by reference, so later changes to
 * its contents are seen by BaseActivity.lambda$listenListDialog$28$BaseActivity.
 */
final class BaseActivityArrayRunnable6300 implements Runnable {
    private final Song[] songs;
    private final int index;
    private final BaseActivity activity;

    private BaseActivityArrayRunnable6300(BaseActivity baseActivity, Song[] songArr, int i) {
        this.activity = baseActivity;
        this.songs = songArr;
        this.index = i;
    }

    public static Runnable create(BaseActivity activity, Song[] songs, int index) {
        return new BaseActivityArrayRunnable6300(activity, songs, index);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenListDialog$28$BaseActivity(this.activity, this.songs, this.index);
    }
}
