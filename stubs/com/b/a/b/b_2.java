// Stand-in for the MIDI file library's playback listener (MidiEventListener), obfuscated spelling.
package com.b.a.b;

import com.b.a.a.d_2;

public interface b_2 {

    /** Playback started; true when it starts from the beginning of the song. */
    void a(boolean fromBeginning);

    /** An event is due, ms after playback started. */
    void a(d_2 event, long ms);

    /** Playback stopped; true when the song played to its end. */
    void b(boolean finished);
}
