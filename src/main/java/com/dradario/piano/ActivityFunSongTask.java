package com.dradario.piano;

import com.badlogic.gdx.Gdx;
import com.dradario.piano.model.MidiRecord;

/**
 * Runnable posted by BaseActivity.ModeSelectionListener when a fun song is picked; on the render
 * thread it starts the song on the game screen.
 */
final class ActivityFunSongTask implements Runnable {
    private final MidiRecord record;

    private ActivityFunSongTask(MidiRecord record) {
        this.record = record;
    }

    public static Runnable create(BaseActivity.ModeSelectionListener listener, MidiRecord record) {
        return new ActivityFunSongTask(record);
    }

    @Override
    public void run() {
        ((PianoGame) Gdx.app.getApplicationListener()).showSong(record);
    }
}
