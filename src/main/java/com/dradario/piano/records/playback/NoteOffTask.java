/*
 * Timer task that ends one replayed note: it stops the sound at midiNote plus the track's
 * startIndex and, when a board is given, releases index midiNote minus one, as NoteOnTask pressed.
 */
package com.dradario.piano.records.playback;

import com.dradario.piano.audio.BaseSoundPlayer;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.Key;

public final class NoteOffTask extends ScheduledNoteTask {
        public NoteOffTask(Instrument track, Key event, BoardBase listener, BaseSoundPlayer player) {
            super(track, event, listener, player);
        }

        @Override
        public void run() {
            player.recordNoteOff(event.midiNote + track.startIndex);
            if (listener != null) {
                listener.onKeyUp(event.midiNote - 1);
            }
        }
    }
