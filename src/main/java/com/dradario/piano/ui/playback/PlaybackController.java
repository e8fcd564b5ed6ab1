/*
 * Connects record-list events to the sound player. A clicked record becomes the current one in
 * both the RecordManager and this controller. A played record starts playback through a wrapping
 * callback, and a locked record stops it. Subclasses hook into onPlaybackFinished, which runs on
 * every finish and every lock.
 */
package com.dradario.piano.ui.playback;

import com.b.a.a.d_2;
import com.b.a.b.b_2;
import com.dradario.piano.audio.BaseSoundPlayer;
import com.dradario.piano.game.RecordManager;
import com.dradario.piano.model.MidiRecord;

public class PlaybackController implements MidiRecord.MidiListener {

    private final BaseSoundPlayer audioPlayer;
    private final RecordManager store;

    private MidiRecord current;

    public PlaybackController(BaseSoundPlayer audioPlayer, RecordManager store) {
        this.audioPlayer = audioPlayer;
        this.store = store;
    }

    @Override
    public final void onRecordClicked(MidiRecord record) {
        store.setCurrentRecord(record);
        current = record;
    }

    @Override
    public final void onRecordPlayed(MidiRecord record, final b_2 listener, final boolean notifyFinished) {
        // A null record is ignored, and no playback starts.
        if (record == null) {
            return;
        }
        audioPlayer.startPlayback(record, new b_2() {

            @Override
            public void a(boolean fromBeginning) {
                // The start callback reaches the outer listener only when notifyFinished is true;
                // data callbacks are forwarded whenever a listener exists.
                if (!notifyFinished || listener == null) {
                    return;
                }
                listener.a(fromBeginning);
            }

            @Override
            public void a(d_2 data, long nanoTime) {
                if (listener == null) {
                    return;
                }
                listener.a(data, nanoTime);
            }

            @Override
            public void b(boolean finished) {
                if (listener != null) {
                    listener.b(finished);
                }

                // Runs on every finish, after the outer listener's callback, and passes
                // notifyFinished through.
                onPlaybackFinished(notifyFinished);
            }
        });
    }

    @Override
    public final void onRecordLocked(MidiRecord record, boolean notify) {
        // The hook runs before stopPlayback, with notify passed as given.
        onPlaybackFinished(notify);
        audioPlayer.stopPlayback(record);
    }

    protected void onPlaybackFinished(boolean notified) {

    }

    public final MidiRecord getCurrent() {
        return current;
    }
}
