// Stand-in for the MIDI file library's MidiProcessor, obfuscated spelling: plays a song's events to
// its listeners in real time at the song's tempo, on a thread of its own.
package com.b.a.b;

import com.b.a.a.a.n;
import com.b.a.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 {

    private static final int PROCESS_RATE_MS = 8;

    private final List<b_2> listeners = new CopyOnWriteArrayList<>();
    private a_2 file;
    /** One entry per track: its events in tick order, and the index of the next one due. */
    private List<List<com.b.a.a.d_2>> queues;
    private int[] next;
    private volatile boolean running;
    private volatile boolean finished;
    private double ticksElapsed;
    private long msElapsed;
    private int mpqn = 500000;

    public c_2() {
    }

    /** Sets the song to play, from its beginning. */
    public void a(a_2 file) {
        this.file = file;
        ticksElapsed = 0;
        msElapsed = 0;
        queues = new ArrayList<>();
        for (com.b.a.c_2 track : file.c()) {
            queues.add(new ArrayList<>(track.a()));
        }
        next = new int[queues.size()];
    }

    public a_2 i() {
        return file;
    }

    public void a(b_2 listener) {
        listeners.add(listener);
    }

    /** Unregisters every listener. */
    public void h() {
        listeners.clear();
    }

    public Collection<b_2> j() {
        return listeners;
    }

    /** Starts playing. */
    public synchronized void e() {
        if (running) {
            return;
        }
        running = true;
        finished = false;
        b();
    }

    /** Starts the playing thread. */
    protected void b() {
        new Thread(this::process, "midi-processor").start();
    }

    /** Stops playing; the listeners hear b(finished) from the playing thread. */
    public void c() {
        running = false;
    }

    /** Ends playing with the current finished flag. */
    protected void g() {
        running = false;
    }

    public boolean f() {
        return running;
    }

    protected void a(boolean finished) {
        this.finished = finished;
    }

    /** Sets the tempo in beats per minute. */
    protected void a(int bpm) {
        mpqn = 60000000 / bpm;
    }

    /** The tempo in beats per minute. */
    protected int a() {
        return 60000000 / mpqn;
    }

    /** Milliseconds to ticks at the current tempo. */
    protected double a(long ms) {
        return ms * 1000.0 * file.a() / (60000000.0 / a());
    }

    /** Ticks to milliseconds at the current tempo. */
    protected long b(long ticks) {
        return (long) (ticks * (60000000.0 / a()) / file.a() / 1000);
    }

    /** Hands an event to the listeners; a tempo event sets the tempo first. */
    protected void a(com.b.a.a.d_2 event) {
        if (event instanceof n) {
            a(60000000 / ((n) event).a());
        }
        for (b_2 listener : listeners) {
            listener.a(event, msElapsed);
        }
    }

    /**
     * The events now due, by track index. When no track has events left the finished flag is set.
     */
    protected Map<Integer, List<com.b.a.a.d_2>> d() {
        Map<Integer, List<com.b.a.a.d_2>> due = new HashMap<>();
        boolean more = false;
        for (int i = 0; i < queues.size(); i++) {
            List<com.b.a.a.d_2> queue = queues.get(i);
            List<com.b.a.a.d_2> events = new ArrayList<>();
            while (next[i] < queue.size() && queue.get(next[i]).e() <= ticksElapsed) {
                events.add(queue.get(next[i]++));
            }
            if (!events.isEmpty()) {
                due.put(i, events);
            }
            more |= next[i] < queue.size();
        }
        if (!more) {
            a(true);
        }
        return due;
    }

    private void process() {
        for (b_2 listener : listeners) {
            listener.a(ticksElapsed < file.a() / 8);
        }
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            long ms = now - last;
            if (ms < PROCESS_RATE_MS) {
                try {
                    Thread.sleep(PROCESS_RATE_MS - ms);
                } catch (InterruptedException e) {
                    break;
                }
                continue;
            }
            last = now;
            msElapsed += ms;
            ticksElapsed += a(ms);
            for (List<com.b.a.a.d_2> events : d().values()) {
                for (com.b.a.a.d_2 event : events) {
                    a(event);
                }
            }
            if (finished) {
                break;
            }
        }
        running = false;
        for (b_2 listener : listeners) {
            listener.b(finished);
        }
    }
}
