// Stand-in for the MIDI file library's Controller event (control change), obfuscated spelling.
package com.b.a.a;

/** c() is the controller number (64 = sustain pedal), d() its value. */
public final class c_2 extends f {

    public c_2(long tick, int channel, int controller, int value) {
        super(tick, 0, channel, controller, value);
    }
}
