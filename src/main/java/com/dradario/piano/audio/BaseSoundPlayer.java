/*
 * Base for the piano's sound output. It loads one-shot sound effects through a libGDX
 * AssetManager, records played notes through its Recorder, schedules short key sequences on the
 * libGDX Timer and drives a playback object whose events it forwards. The note hooks
 * recordNoteOnVelocity, recordNoteOff and recordSustain are overridden by subclasses to make
 * sound; here they only write to the Recorder, and only while it is recording. loadSoundFont must
 * run before any sequence is pending, because clearPending reads the stored instrument.
 */
package com.dradario.piano.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.records.playback.NoteOffTask;
import com.dradario.piano.records.playback.NoteOnTask;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.Key;
import com.dradario.piano.model.MidiRecord;
import com.dradario.piano.model.Song;

import java.util.Collection;

public abstract class BaseSoundPlayer {

    private final AssetManager assets = new AssetManager();


    /**
     * Set by the last loadSoundFont call; clearPending adds its startIndex to each key's midiNote.
     */
    private Instrument song;

    private com.b.a.b.c_2 midiPlayer;

    private com.b.a.b.b_2 playbackListener;

    private final Recorder recorder = new Recorder();

    private Song pendingSequence;

    private PlaybackGate gate;


    public final void loadSounds(Array<Instrument> songs) {
        for (Instrument song : songs) {
            final String fileName = getSoundPath(song);
            // Instruments with id -1 are never queued, so playSound on them finds nothing loaded
            // and does nothing.
            if (-1 != song.id) {
                this.assets.load(fileName, Sound.class);
            }
        }
    }


    /**
     * Advances the queued loads by one step and returns true once all of them are loaded, so
     * callers keep polling until then.
     */
    public final boolean pollLoading() {
        return this.assets.update();
    }

    public void init() {
    }

    public final Recorder getRecorder() {
        return this.recorder;
    }


    public void dispose() {
        this.reset();
        this.assets.dispose();
    }


    public void recordSustain(int value) {
        if (this.recorder.isRecording()) {
            this.recorder.recordSustain(value);
        }
    }


    public void recordNoteOnVelocity(int key, int velocity) {
        if (this.recorder.isRecording()) {
            this.recorder.recordNoteOn(key, velocity);
        }
    }


    public void recordNoteOff(int key) {
        if (this.recorder.isRecording()) {
            // Velocity 0 is how a release is stored: Recorder builds its g event type for any
            // velocity that is not above zero.
            this.recorder.recordNoteOn(key, 0);
        }
    }


    public synchronized void clearPending() {
        if (this.pendingSequence != null) {
            for (Key key : this.pendingSequence.getKeys()) {
                // For example, a key with midiNote 12 on an instrument with startIndex 48 gets a
                // release for note 60. song must already be set, or this dereferences null.
                this.recordNoteOff(key.midiNote + this.song.startIndex);
            }
            this.pendingSequence = null;
        }
    }


    /**
     * The current player gets c(), the held sequence's keys are released, and then any running
     * recording is finished and written to its file; the record that finish() returns is not kept
     * here.
     */
    public void reset() {
        if (this.midiPlayer != null) {
            this.midiPlayer.c();
        }
        this.clearPending();
        this.recorder.finish();
    }


    public final void stopPlayback(MidiRecord record) {
        if (record != null) {
            record.setHidden(false);
        }
        this.reset();
    }


    public void loadSoundFont(Instrument song, LoadCallback callback) {
        this.song = song;
    }


    /**
     * reset() runs first. Then each listener of the old player gets b(false) and the old player
     * gets h(). Only after that is the new player given the sequence, the wrapping listener and
     * e(), and midiPlayer is switched to it last.
     */
    public final void beginPlayback(final com.b.a.b.c_2 player, MidiRecord source, com.b.a.b.b_2 listener) {
        com.b.a.a_2 sequence = source.getSource();
        this.reset();
        if (this.midiPlayer != null) {
            Collection<com.b.a.b.b_2> listeners = this.midiPlayer.j();
            if (listeners != null) {
                for (com.b.a.b.b_2 pr : listeners) {
                    pr.b(false);
                }
            }
            if (this.midiPlayer != null) {
                this.midiPlayer.h();
            }
        }
        player.a(sequence);
        this.playbackListener = new ForwardingListener(listener, source);
        player.a(this.playbackListener);
        player.e();
        this.midiPlayer = player;
    }


    public void startPlayback(final MidiRecord record, com.b.a.b.b_2 callback) {
        this.beginPlayback(new com.b.a.b.c_2(), record, callback);
    }


    public final void playSound(Instrument input) {
        String fileName = getSoundPath(input);
        if (this.assets.isLoaded(fileName)) {
            final Sound sound = this.assets.get(fileName, Sound.class);
            if (sound != null) {
                sound.play();
            }
        }
    }


    public void stopSound(Instrument input) {
        String fileName = getSoundPath(input);
        if (this.assets.isLoaded(fileName)) {
            final Sound sound = this.assets.get(fileName, Sound.class);
            if (sound != null) {
                sound.stop();
            }
        }
    }


    private static String getSoundPath(Instrument input) {
        // The whole path has spaces replaced by underscores, so the name "Grand Piano" gives
        // "sfx/Grand_Piano.ogg". loadSounds, playSound and stopSound all build their keys here, so
        // the keys match.
        return ("sfx/" + input.name + ".ogg").replace(" ", "_");
    }


    public final synchronized void scheduleSequence(Song sequence, Instrument instrument, final BoardBase board) {
        final Timer timer = Timer.instance();
        // Every task on the shared Timer instance is cancelled and the previous sequence is
        // released before the new one is scheduled.
        timer.clear();

        this.clearPending();

        final Key[] keys = sequence.getKeys();
        final int len = keys.length;

        for (int i = 0; i < len; i++) {
            Key key = keys[i];
            timer.scheduleTask(new NoteOnTask(instrument, key, board, this), 0.1F);
            timer.scheduleTask(new NoteOffTask(instrument, key, board, this), 1.2F);
            // All keys are struck together at 0.1 s and released at 1.2 s, then replayed one by
            // one. With three keys, key i sounds at 1.3, 1.5 and 1.7 s, all are released at 3 ×
            // 0.4 + 1.3 = 2.5 s, and clearPending runs at 3 × 0.5 + 1.3 = 2.8 s.
            timer.scheduleTask(new NoteOnTask(instrument, key, board, this), i * 0.2F + 1.3F);
            timer.scheduleTask(new NoteOffTask(instrument, key, board, this), len * 0.4F + 1.3F);
            timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    BaseSoundPlayer.this.clearPending();
                }
            }, len * 0.5F + 1.3F);
        }

        if (board != null) {
            board.onSequenceScheduled();
        }
        this.pendingSequence = sequence;
    }

    private final class ForwardingListener implements com.b.a.b.b_2 {

        private com.b.a.b.b_2 delegate;

        private MidiRecord player;


        public ForwardingListener(com.b.a.b.b_2 delegate, MidiRecord player) {
            this.delegate = delegate;
            this.player = player;
        }


        @Override
        public void a(boolean opened) {
            if (this.delegate != null) {
                this.delegate.a(opened);
            }
            this.player.setHidden(true);
        }


        @Override
        public void a(com.b.a.a.d_2 event, long timestamp) {
            // Note events are played and recorded unless the gate asks to skip them; with no gate,
            // every event passes. c() is passed as the key and d() as the velocity.
            if (event instanceof com.b.a.a.h) {
                if (BaseSoundPlayer.this.gate == null || !BaseSoundPlayer.this.gate.shouldSkipNoteOn()) {
                    BaseSoundPlayer.this.recordNoteOnVelocity(((com.b.a.a.h) event).c(), ((com.b.a.a.h) event).d());
                }
            } else if (event instanceof com.b.a.a.g) {
                if (BaseSoundPlayer.this.gate == null || !BaseSoundPlayer.this.gate.shouldSkipNoteOff()) {
                    BaseSoundPlayer.this.recordNoteOff(((com.b.a.a.g) event).c());
                }
            } else if (event instanceof com.b.a.a.c_2) {
                // Only controller 64, the MIDI sustain-pedal number that Recorder also writes,
                // reaches recordSustain; every event still goes on to the delegate.
                if (((com.b.a.a.c_2) event).c() == 64) {
                    BaseSoundPlayer.this.recordSustain(((com.b.a.a.c_2) event).d());
                }
            }

            if (this.delegate != null) {
                this.delegate.a(event, timestamp);
            }
        }


        @Override
        public void b(boolean ended) {
            if (this.delegate != null) {
                this.delegate.b(ended);
            }
            this.player.setHidden(false);
        }
    }


    public interface PlaybackGate {
        boolean shouldSkipNoteOn();

        boolean shouldSkipNoteOff();
    }
}
