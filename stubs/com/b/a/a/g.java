// Stand-in for the MIDI file library's NoteOff event, obfuscated spelling.
package com.b.a.a;

public final class g extends f {

    public g(long tick, int channel, int note, int velocity) {
        super(tick, 0, channel, note, velocity);
    }

    public g(long tick, long delta, int channel, int note, int velocity) {
        super(tick, delta, channel, note, velocity);
    }
}
