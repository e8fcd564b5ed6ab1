package com.dradario.piano;

import com.badlogic.gdx.Gdx;
import com.dradario.piano.model.MidiRecord;

/**
 * Runnable posted by BaseActivity.ModeSelectionListener when a learning song is picked; on the render
 * thread it starts learning mode with the song.
 */
final class ActivityLearningSongTask implements Runnable {
    private final MidiRecord record;

    private ActivityLearningSongTask(MidiRecord record) {
        this.record = record;
    }

    public static Runnable create(BaseActivity.ModeSelectionListener listener, MidiRecord record) {
        return new ActivityLearningSongTask(record);
    }

    @Override
    public void run() {
        ((PianoGame) Gdx.app.getApplicationListener()).learnSong(record);
    }
}
