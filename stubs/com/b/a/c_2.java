// Stand-in for the MIDI file library's MidiTrack, obfuscated spelling.
package com.b.a;

import com.b.a.a.d_2;

import java.util.TreeSet;

/** A track: its events in tick order. */
public class c_2 {

    private final TreeSet<d_2> events = new TreeSet<>();

    public c_2() {
    }

    /** The events, in tick order. */
    public TreeSet<d_2> a() {
        return events;
    }

    /** Inserts an event in tick order and keeps the deltas of it and of the event after it right. */
    public void a(d_2 event) {
        events.add(event);
        d_2 previous = events.lower(event);
        event.setDelta(event.e() - (previous == null ? 0 : previous.e()));
        d_2 next = events.higher(event);
        if (next != null) {
            next.setDelta(next.e() - event.e());
        }
    }
}
