// Stand-in for BASSMIDI, the native MIDI synthesiser of BASS (com.un4seen.bass.BASSMIDI). Plays no
// sound: it keeps what it is told (fonts, per stream the fonts set, notes sounding and the sustain
// pedal), readable through stream(handle) and lastStream().
package com.un4seen.bass;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BASSMIDI {

    public static final int BASS_ERROR_FILEFORM = 41;
    public static final int MIDI_EVENT_NOTE = 1;
    public static final int MIDI_EVENT_SUSTAIN = 15;
    public static final int MIDI_EVENT_NOTESOFF = 18;

    private static final Set<Integer> fonts = new HashSet<>();
    private static final Map<Integer, Stream> streams = new HashMap<>();
    private static final Stream defaults = new Stream();
    private static int lastStream;

    public static final class BASS_MIDI_FONT {
        public int font;
        public int preset;
        public int bank;
    }

    /** What a stream was told. */
    public static final class Stream {
        /** Fonts set on the stream, as given. */
        public BASS_MIDI_FONT[] fonts = new BASS_MIDI_FONT[0];
        /** Keys sounding, with their velocity. */
        public final Map<Integer, Integer> notes = new TreeMap<>();
        /** The sustain pedal value, 0 = up. */
        public int sustain;
    }

    /** What the stream was told; handle 0 is the default fonts. Null for an unknown handle. */
    public static synchronized Stream stream(int handle) {
        return handle == 0 ? defaults : streams.get(handle);
    }

    /** The handle of the stream created last, 0 when none. */
    public static synchronized int lastStream() {
        return lastStream;
    }

    /** Whether a font with this handle is loaded. */
    public static synchronized boolean isFont(int handle) {
        return fonts.contains(handle);
    }

    static synchronized void freeStreams() {
        streams.clear();
        lastStream = 0;
    }

    public static synchronized int BASS_MIDI_StreamCreate(int channels, int flags, int freq) {
        if (!BASS.isInitialized()) {
            BASS.answer(BASS.BASS_ERROR_INIT);
            return 0;
        }
        int handle = BASS.newStream();
        streams.put(handle, new Stream());
        lastStream = handle;
        BASS.answer(BASS.BASS_OK);
        return handle;
    }

    /** Loads a SoundFont 2 from memory: a RIFF file of form "sfbk". */
    public static synchronized int BASS_MIDI_FontInit(ByteBuffer data, int flags) {
        if (data.capacity() < 12 || data.getInt(0) != 0x52494646 || data.getInt(8) != 0x7366626b) {
            BASS.answer(BASS_ERROR_FILEFORM);
            return 0;
        }
        int handle = BASS.newHandle();
        fonts.add(handle);
        BASS.answer(BASS.BASS_OK);
        return handle;
    }

    public static synchronized boolean BASS_MIDI_FontFree(int handle) {
        return BASS.answer(fonts.remove(handle) ? BASS.BASS_OK : BASS.BASS_ERROR_HANDLE);
    }

    public static synchronized boolean BASS_MIDI_FontSetVolume(int handle, float volume) {
        return BASS.answer(fonts.contains(handle) ? BASS.BASS_OK : BASS.BASS_ERROR_HANDLE);
    }

    public static synchronized boolean BASS_MIDI_StreamSetFonts(int handle, BASS_MIDI_FONT[] fonts, int count) {
        Stream stream = stream(handle);
        if (stream == null) {
            return BASS.answer(BASS.BASS_ERROR_HANDLE);
        }
        stream.fonts = Arrays.copyOf(fonts, count);
        return BASS.answer(BASS.BASS_OK);
    }

    /** Note (param: key in the low byte, velocity in the high byte; 0 = off), sustain, notes off. */
    public static synchronized boolean BASS_MIDI_StreamEvent(int handle, int chan, int event, int param) {
        Stream stream = handle == 0 ? null : streams.get(handle);
        if (stream == null) {
            return BASS.answer(BASS.BASS_ERROR_HANDLE);
        }
        if (event == MIDI_EVENT_NOTE) {
            int key = param & 0xff;
            int velocity = param >> 8 & 0xff;
            if (velocity == 0) {
                stream.notes.remove(key);
            } else {
                stream.notes.put(key, velocity);
            }
        } else if (event == MIDI_EVENT_SUSTAIN) {
            stream.sustain = param;
        } else if (event == MIDI_EVENT_NOTESOFF) {
            stream.notes.clear();
        }
        return BASS.answer(BASS.BASS_OK);
    }
}
