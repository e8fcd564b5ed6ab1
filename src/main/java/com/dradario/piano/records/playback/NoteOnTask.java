package com.dradario.piano.records.playback;

import com.dradario.piano.audio.BaseSoundPlayer;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.Key;

public final class NoteOnTask extends ScheduledNoteTask {
        public NoteOnTask(Instrument track, Key event, BoardBase listener, BaseSoundPlayer player) {
            super(track, event, listener, player);
        }

        @Override
        public void run() {
            // The sound uses midiNote plus the track's startIndex; the board is given midiNote
            // minus one and lights key midiNote, the key that sounds.
            player.recordNoteOnVelocity(event.midiNote + track.startIndex,
                    event.position);
            if (listener != null) {
                listener.onKeyDown(event.midiNote - 1);
            }
        }
    }
