// Stand-in for the MIDI file library's event base class (MidiEvent), obfuscated spelling.
package com.b.a.a;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One event of a track at an absolute tick. Events sort by tick, then by creation order, so events
 * at the same tick keep the order in which they were read or recorded.
 */
public abstract class d_2 implements Comparable<d_2> {

    private static final AtomicLong created = new AtomicLong();

    private final long tick;
    private final long order = created.getAndIncrement();
    private long delta;

    protected d_2(long tick, long delta) {
        this.tick = tick;
        this.delta = delta;
    }

    /** The absolute tick. */
    public long e() {
        return tick;
    }

    /** Ticks since the previous event of the track. */
    public long f() {
        return delta;
    }

    public void setDelta(long delta) {
        this.delta = delta;
    }

    @Override
    public int compareTo(d_2 other) {
        if (tick != other.tick) {
            return tick < other.tick ? -1 : 1;
        }
        return Long.compare(order, other.order);
    }
}
