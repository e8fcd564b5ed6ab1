// Stand-in for the MIDI file library's Tempo meta event, obfuscated spelling.
package com.b.a.a.a;

import com.b.a.a.d_2;

public final class n extends d_2 {

    private final int mpqn;

    public n(long tick, int mpqn) {
        super(tick, 0);
        this.mpqn = mpqn;
    }

    /** Microseconds per quarter note. */
    public int a() {
        return mpqn;
    }
}
