// Stand-in for the MIDI file library's MidiUtil, obfuscated spelling.
package com.b.a.b;

import com.b.a.a.a.n;
import com.b.a.a.c_2;
import com.b.a.a.g;
import com.b.a.a.h;

import java.util.TreeSet;

public final class d_2 {

    private d_2() {
    }

    /** Ticks to milliseconds at the given tempo (microseconds per quarter) and resolution. */
    public static long a(long ticks, int mpqn, int resolution) {
        return ticks * mpqn / resolution / 1000;
    }

    /**
     * A new track with the events of {@code events} from the tick of {@code from} up to, not
     * including, the tick of {@code to} (to the end when to is null), moved so that from's tick is
     * tick 0.
     */
    public static com.b.a.c_2 a(com.b.a.a.f from, com.b.a.a.d_2 to, TreeSet<com.b.a.a.d_2> events) {
        long start = from.e();
        com.b.a.c_2 track = new com.b.a.c_2();
        for (com.b.a.a.d_2 event : events) {
            if (event.e() < start) {
                continue;
            }
            if (to != null && event.e() >= to.e()) {
                break;
            }
            com.b.a.a.d_2 moved = moved(event, event.e() - start);
            if (moved != null) {
                track.a(moved);
            }
        }
        return track;
    }

    private static com.b.a.a.d_2 moved(com.b.a.a.d_2 event, long tick) {
        if (event instanceof h) {
            h e = (h) event;
            return new h(tick, e.a(), e.c(), e.d());
        }
        if (event instanceof g) {
            g e = (g) event;
            return new g(tick, e.a(), e.c(), e.d());
        }
        if (event instanceof c_2) {
            c_2 e = (c_2) event;
            return new c_2(tick, e.a(), e.c(), e.d());
        }
        if (event instanceof n) {
            return new n(tick, ((n) event).a());
        }
        return null;
    }
}
