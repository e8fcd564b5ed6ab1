// Stand-in for the MIDI file library's NoteOn event, obfuscated spelling.
package com.b.a.a;

public final class h extends f {

    public h(long tick, int channel, int note, int velocity) {
        super(tick, 0, channel, note, velocity);
    }
}
