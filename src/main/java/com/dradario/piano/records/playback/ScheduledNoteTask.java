/*
 * Base for libGDX Timer tasks that replay one recorded note; it holds the track, note event,
 * optional board listener and sound player that each subclass's run method reads.
 */
package com.dradario.piano.records.playback;

import com.badlogic.gdx.utils.Timer;
import com.dradario.piano.audio.BaseSoundPlayer;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.Key;

abstract class ScheduledNoteTask extends Timer.Task {
    final Instrument track;
    final BaseSoundPlayer player;
    final BoardBase listener;
    final Key event;

    public ScheduledNoteTask(Instrument track, Key event, BoardBase listener, BaseSoundPlayer player) {
        this.track = track;
        this.event = event;
        this.player = player;
        this.listener = listener;
    }
}
