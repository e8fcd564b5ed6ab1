/*
 * Collects live note and sustain events into one track while recording and turns them into a saved
 * record. The record methods add events stamped from the time elapsed since start(). finish()
 * writes the sequence to the file and returns it under the song title. Both record methods throw
 * when no recording is running, so callers check isRecording first.
 */
package com.dradario.piano.audio;

import com.dradario.piano.model.MidiRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class Recorder {

    private boolean recording;

    private com.b.a.c_2 track;

    private long startTime;

    private String songTitle;

    private String filePath;


    public final void recordNoteOn(int key, int velocity) {
        if (this.recording) {
            final float tempo = 1.0416667F;
            // Elapsed milliseconds are scaled and truncated to a long; for example, 960 ms ×
            // 1.0416667 gives 1000.
            long time = (long) ((System.currentTimeMillis() - this.startTime) * tempo);
            // A positive velocity builds an h event; any other velocity builds a g event with
            // velocity 0. Both are built at the computed time.
            com.b.a.a.f event = velocity > 0 ? new com.b.a.a.h(time, 0, key, velocity) : new com.b.a.a.g(time, 0, key, 0);
            this.track.a(event);
        } else {
            throw new IllegalStateException("Recording was not started");
        }
    }


    public final void recordSustain(int value) {
        if (this.recording) {
            final float tempo = 1.0416667F;
            long time = (long) ((System.currentTimeMillis() - this.startTime) * tempo);
            com.b.a.a.c_2 event = new com.b.a.a.c_2(time, 0, 64, value);
            this.track.a(event);
        } else {
            throw new IllegalStateException("Recording was not started");
        }
    }


    /**
     * Returns null when no recording is running or when writing the file fails. In either case
     * recording has already stopped, so the track from a failed write is not kept.
     */
    public final MidiRecord finish() {
        if (this.recording) {
            this.recording = false;
            final ArrayList<com.b.a.c_2> tracks = new ArrayList<>();
            tracks.add(this.track);
            final com.b.a.a_2 sequence = new com.b.a.a_2(480, tracks);
            final File file = new File(this.filePath);

            try {
                sequence.a(file);
                MidiRecord record = new MidiRecord(sequence);
                record.setName(this.songTitle);
                return record;
            } catch (IOException ignored) {
            }
        }
        return null;
    }


    public final boolean isRecording() {
        return this.recording;
    }

    /**
     * Starts a new track; finish() writes it to filePath and names the record songTitle.
     */
    public final void start(String filePath, String songTitle) {
        this.filePath = filePath;
        this.songTitle = songTitle;
        this.track = new com.b.a.c_2();
        this.startTime = System.currentTimeMillis();
        this.recording = true;
    }

    /**
     * Ends the recording without writing it.
     */
    public final void stop() {
        this.recording = false;
    }
}
