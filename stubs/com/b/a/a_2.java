// Stand-in for the MIDI file library's MidiFile, obfuscated spelling: reads and writes standard
// MIDI files through javax.sound.midi. Note on/off, control change and tempo events are kept.
package com.b.a;

import com.b.a.a.a.n;
import com.b.a.a.d_2;
import com.b.a.a.f;
import com.b.a.a.g;
import com.b.a.a.h;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Reads and writes through javax.sound.midi, which Android does not ship, whereas the library
 * parses files itself; events of other kinds are dropped, so reading a song and then writing it
 * loses its program changes, pitch bends and text events.
 */
public class a_2 {

    private static final int TEMPO = 0x51;

    private final int resolution;
    private final ArrayList<c_2> tracks;
    private File file;

    public a_2(int resolution, ArrayList<c_2> tracks) {
        this.resolution = resolution;
        this.tracks = tracks;
    }

    /** Reads the file and keeps it as this song's file (d()). */
    public a_2(File file) throws IOException {
        this(new FileInputStream(file));
        this.file = file;
    }

    public a_2(InputStream in) throws IOException {
        Sequence sequence;
        try (InputStream input = new BufferedInputStream(in)) {
            sequence = MidiSystem.getSequence(input);
        } catch (InvalidMidiDataException e) {
            throw new IOException(e);
        }
        resolution = sequence.getResolution();
        tracks = new ArrayList<>();
        for (Track source : sequence.getTracks()) {
            c_2 track = new c_2();
            for (int i = 0; i < source.size(); i++) {
                d_2 event = toEvent(source.get(i));
                if (event != null) {
                    track.a(event);
                }
            }
            tracks.add(track);
        }
    }

    private static d_2 toEvent(MidiEvent event) {
        MidiMessage message = event.getMessage();
        long tick = event.getTick();
        if (message instanceof ShortMessage) {
            ShortMessage m = (ShortMessage) message;
            switch (m.getCommand()) {
                case ShortMessage.NOTE_ON:
                    return new h(tick, m.getChannel(), m.getData1(), m.getData2());
                case ShortMessage.NOTE_OFF:
                    return new g(tick, m.getChannel(), m.getData1(), m.getData2());
                case ShortMessage.CONTROL_CHANGE:
                    return new com.b.a.a.c_2(tick, m.getChannel(), m.getData1(), m.getData2());
                default:
                    // Program change, pitch bend and aftertouch end here and are lost, while the
                    // library keeps each as its own event.
                    return null;
            }
        }
        if (message instanceof MetaMessage && ((MetaMessage) message).getType() == TEMPO) {
            byte[] data = ((MetaMessage) message).getData();
            return new n(tick, (data[0] & 0xff) << 16 | (data[1] & 0xff) << 8 | (data[2] & 0xff));
        }
        return null;
    }

    /** Writes the song as a standard MIDI file (type 1) and keeps the file as d(). */
    public void a(File out) throws IOException {
        try {
            Sequence sequence = new Sequence(Sequence.PPQ, resolution);
            for (c_2 source : tracks) {
                Track track = sequence.createTrack();
                for (d_2 event : source.a()) {
                    MidiMessage message = toMessage(event);
                    if (message != null) {
                        track.add(new MidiEvent(message, event.e()));
                    }
                }
            }
            MidiSystem.write(sequence, 1, out);
        } catch (InvalidMidiDataException e) {
            throw new IOException(e);
        }
        file = out;
    }

    private static MidiMessage toMessage(d_2 event) throws InvalidMidiDataException {
        if (event instanceof n) {
            int mpqn = ((n) event).a();
            return new MetaMessage(TEMPO, new byte[]{(byte) (mpqn >> 16), (byte) (mpqn >> 8), (byte) mpqn}, 3);
        }
        if (!(event instanceof f)) {
            return null;
        }
        f e = (f) event;
        int command = e instanceof h ? ShortMessage.NOTE_ON
                : e instanceof g ? ShortMessage.NOTE_OFF : ShortMessage.CONTROL_CHANGE;
        return new ShortMessage(command, e.a(), e.c(), e.d());
    }

    /** Ticks per quarter note. */
    public int a() {
        return resolution;
    }

    /** The length in ticks: the tick of the last event of the longest track. */
    public long b() {
        long length = 0;
        for (c_2 track : tracks) {
            if (!track.a().isEmpty()) {
                length = Math.max(length, track.a().last().e());
            }
        }
        return length;
    }

    public ArrayList<c_2> c() {
        return tracks;
    }

    /** The file this song was read from or last written to; null for one built in memory. */
    public File d() {
        return file;
    }
}
