// Stand-in for the MIDI file library's channel event (ChannelEvent), obfuscated spelling.
package com.b.a.a;

/**
 * A channel voice event with two data values: the note (or controller number) and the velocity
 * (or controller value). Equality is identity.
 */
public abstract class f extends d_2 {

    private final int channel;
    private final int value1;
    private final int value2;

    protected f(long tick, long delta, int channel, int value1, int value2) {
        super(tick, delta);
        this.channel = channel;
        this.value1 = value1;
        this.value2 = value2;
    }

    /** The channel, 0-15. */
    public int a() {
        return channel;
    }

    /** The note, or the controller number. */
    public int c() {
        return value1;
    }

    /** The velocity, or the controller value. */
    public int d() {
        return value2;
    }
}
