package com.b.a;

import com.b.a.a.d_2;
import com.b.a.a.h;
import com.badlogic.gdx.utils.Array;

import java.util.Map;
import java.util.TreeMap;

/**
 * Splits a song into the chords EventPlayer plays one per step.
 */
public final class SongChords {

    private SongChords() {
    }

    /**
     * The sounding note-ons (velocity above zero) of every track, grouped by tick, in tick order.
     * Notes struck at the same tick form one chord.
     */
    public static Array<Array<h>> split(a_2 song) {
        Map<Long, Array<h>> chords = new TreeMap<Long, Array<h>>();
        for (c_2 track : song.c()) {
            for (d_2 event : track.a()) {
                if (event instanceof h && ((h) event).d() > 0) {
                    Array<h> chord = chords.get(event.e());
                    if (chord == null) {
                        chord = new Array<h>();
                        chords.put(event.e(), chord);
                    }
                    chord.add((h) event);
                }
            }
        }
        Array<Array<h>> result = new Array<Array<h>>();
        for (Array<h> chord : chords.values()) {
            result.add(chord);
        }
        return result;
    }
}
