/*
 * Extends com.b.a.b.c_2 so that events of one track are released only when an outside Scheduler
 * says so. b() pairs each h with d() > 0 in track trackIndex with the next such h and stores, per
 * pair, the result of com.b.a.b.d_2.a over track 2's events. d() then strips h and g events from
 * what the base class returns and wraps each qualifying h of track trackIndex in a ControlTask
 * handed to the Scheduler. The task's execute() plays the stored events on a single-thread
 * executor, and cancel() sends only g events for ids still in soundingNotes. Once the map empties,
 * a(true) and g() are called; a Tempo, when set, replaces the base tempo get and set.
 */
package com.dradario.processor;

import com.b.a.a.d_2;
import com.b.a.a.f;
import com.b.a.a.g;
import com.b.a.a.h;
import com.badlogic.gdx.Gdx;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ControllableProcessor extends com.b.a.b.c_2 {

    /**
     * Keyed by the qualifying events of track trackIndex. An entry is removed when its task runs
     * either execute or cancel. It is synchronized because the executor thread removes entries
     * while c() may clear the map.
     */
    Map<f, com.b.a.c_2> pendingEvents;
    /**
     * Single-threaded, so the submitted task runnables run one at a time in submission order.
     */
    ExecutorService executor;
    /**
     * Holds the c() ids of f events passed to a() that were neither g nor had d() equal to 0.
     * cancel removes an id when it sends its g, so each id is closed at most once.
     */
    Set<Integer> soundingNotes = Collections.synchronizedSet(new HashSet<Integer>());
    private Scheduler listener;
    private Integer trackIndex;
    private Tempo tempo;

    public ControllableProcessor(Scheduler listener, int leftNote) {
        this.listener = listener;
        // Track 1 is the controlled track for the life of this object; b() separately reads track
        // 2.
        this.trackIndex = 1;
    }

    @Override
    protected final void a(int bpm) {
        if (tempo == null) {
            super.a(bpm);
        } else {
            // Converts beats per minute to microseconds per beat: 120 bpm gives 60000000 / 120 =
            // 500000.
            this.tempo.setTempoValue(60000000L / bpm);
        }
    }

    @Override
    protected final int a() {
        if (tempo == null) {
            return super.a();
        } else {
            // This is the inverse: a tempo value of 500000 gives 120. The cast truncates, so
            // 700000 gives 85.
            return (int) (60f * 1000f * 1000f / tempo.getTempo());
        }
    }

    public final void setTempo(Tempo tempo) {
        this.tempo = tempo;
    }

    @Override
    protected final void b() {
        com.b.a.a_2 song = i();
        int trackId = trackIndex;
        Map<f, com.b.a.c_2> map = new HashMap<f, com.b.a.c_2>();
        List<com.b.a.c_2> tracks = song.c();
        // This is the same track as trackEvents below, which is used only for the log line.
        com.b.a.c_2 chordsTrack = tracks.get(trackId);
        final Iterator<d_2> iterator = chordsTrack.a().iterator();
        com.b.a.c_2 melodyTrack = tracks.get(2);
        TreeSet<d_2> events = melodyTrack.a();
        final Collection<d_2> trackEvents = tracks.get(trackId).a();
        Gdx.app.log("ControllableProcessor", "synchronize events : " + trackEvents.size());
        f lastOn = null;
        while (iterator.hasNext()) {
            d_2 next = iterator.next();
            // Only h events with d() > 0 start a new pair; other events from the iterator are
            // skipped.
            if (next instanceof h && ((h) next).d() > 0) {
                if (lastOn != null) {
                    // Example: qualifying events e1, e2 and e3 give e1 → a(e1, e2, events) and e2
                    // → a(e2, e3, events) here, then e3 → a(e3, null, events) after the loop.
                    com.b.a.c_2 cEvents = com.b.a.b.d_2.a(lastOn, next, events);
                    map.put(lastOn, cEvents);
                }
                lastOn = (f) next;
            }
        }
        if (lastOn != null) {
            final com.b.a.c_2 cEvents = com.b.a.b.d_2.a(lastOn, null, events);
            map.put(lastOn, cEvents);
        }
        // Both are set before super.b() runs, since the task runnables and c() dereference them
        // without null checks.
        pendingEvents = Collections.synchronizedMap(map);
        executor = Executors.newSingleThreadExecutor();
        super.b();
    }

    @Override
    public final void c() {
        super.c();
        // After the clear, runnables still queued find no entries, and shutdown stops new
        // submissions because execute and cancel check isShutdown first.
        pendingEvents.clear();
        executor.shutdown();
    }

    @Override
    protected final double a(long timestamp) {
        return super.a(timestamp);
    }

    @Override
    protected final void a(d_2 event) {
        boolean isOff = false;
        if (event instanceof f) {
            f nt = (f) event;
            // A g counts as off whatever its d() is; any other f counts as off when d() is 0.
            isOff = nt instanceof g || nt.d() == 0;
        }
        if (!isOff && event instanceof f) {
            int id = ((f) event).c();
            // Ids are recorded for every event routed through here, including those replayed by
            // sendEvents on the executor thread.
            soundingNotes.add(id);
        }
        super.a(event);
    }

    // Note-on events of the controlled track are handed to the scheduler instead of being played.
    @Override
    protected final Map<Integer, List<d_2>> d() {
        Map<Integer, List<d_2>> channelEvents = super.d();
        a(false);
        Map<Integer, List<d_2>> tracks = new HashMap<Integer, List<d_2>>();
        // Every channel, not just trackIndex, loses its h and g events in this copy.
        for (Integer channel : channelEvents.keySet()) {
            List<d_2> chordes = new LinkedList<d_2>();
            for (d_2 e : channelEvents.get(channel)) {
                boolean isNote = e instanceof h || e instanceof g;
                if (!isNote) {
                    chordes.add(e);
                }
            }
            tracks.put(channel, chordes);
        }
        // With trackIndex null, the stripped copy is discarded and the base map is returned
        // unchanged.
        if (trackIndex != null) {
            List<d_2> events = channelEvents.get(trackIndex);
            if (events != null && !events.isEmpty()) {
                for (int i = 0; i < events.size(); i++) {
                    d_2 e = events.get(i);
                    if (e instanceof h) {
                        h on = (h) e;
                        // Each h with d() > 0 becomes one task, and its event field is the key
                        // looked up in pendingEvents.
                        if (on.d() > 0) {
                            ControlTask controlTask = new ControlTask(on) {
                                @Override
                                public void execute() {
                                    if (!executor.isShutdown()) {
                                        executor.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Here event is the ControlTask's field, the same h
                                                // that b() used as the map key.
                                                com.b.a.c_2 events = pendingEvents.get(event);
                                                if (events != null) {
                                                    sendEvents(events);
                                                }
                                                // The entry is removed even when nothing was stored,
                                                // so an unmatched task still counts toward emptying
                                                // the map.
                                                pendingEvents.remove(event);

                                                // Whichever runnable finds the map empty after its
                                                // removal calls a(true) and g().
                                                if (pendingEvents.isEmpty()) {
                                                    Gdx.app.log("ControllableProcessor", "map is empty, set finished ");
                                                    a(true);
                                                    g();
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void cancel() {
                                    if (!executor.isShutdown()) {
                                        executor.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The held events are not played. Only those whose
                                                // c() is in soundingNotes are sent: a g as is, any
                                                // other f as a new g built from its fields with 0
                                                // last. Each matched id is removed, so it is closed
                                                // once.
                                                com.b.a.c_2 cEvents = pendingEvents.get(event);
                                                if (cEvents != null) {
                                                    boolean sounding = false;
                                                    com.b.a.c_2 events = new com.b.a.c_2();
                                                    for (d_2 element : cEvents.a()) {
                                                        sounding = element instanceof f && soundingNotes.contains(((f) element).c());
                                                        if (sounding) {
                                                            f noteEvent = ((f) element);
                                                            soundingNotes.remove(noteEvent.c());
                                                            if (!(element instanceof g)) {
                                                                d_2 fix = new g(noteEvent.e(), noteEvent.f(), noteEvent.a(), noteEvent.c(), 0);
                                                                events.a(fix);
                                                            } else {
                                                                events.a(element);
                                                            }
                                                        }
                                                    }
                                                    // A cancel that finds no sounding ids sends nothing.
                                                    if (!events.a().isEmpty()) {
                                                        sendEvents(events);
                                                    }
                                                }
                                                // cancel removes its entry whether or not anything
                                                // was sent.
                                                pendingEvents.remove(event);
                                                if (pendingEvents.isEmpty()) {
                                                    Gdx.app.log("ControllableProcessor", "map is empty, set finished ");
                                                    a(true);
                                                    g();
                                                }
                                            }
                                        });
                                    }
                                }
                            };
                            // The scheduler decides whether and when execute or cancel runs;
                            // either one removes this task's entry.
                            listener.schedule(controlTask);
                        }
                    }
                }
            }
            channelEvents = tracks;
        }
        return channelEvents;
    }

    private void sendEvents(com.b.a.c_2 cEvents) {
        long timestamp = 0;
        for (d_2 event : cEvents.a()) {
            // Playback stops at the first event for which f() returns false, and the remaining
            // events are not sent.
            if (!f()) break;
            try {
                final long eventTimestamp = event.e();
                // Delays follow the events' e() timestamps, counting from 0: events at 100 and 250
                // sleep b(100), then b(150).
                Thread.sleep(b(eventTimestamp - timestamp));
                a(event);
                timestamp = eventTimestamp;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives one ControlTask for each qualifying event found by d().
     */
    public interface Scheduler {
        void schedule(ControlTask task);
    }

    /**
     * getTempo and setTempoValue work in microseconds per beat, as the conversions in a() and
     * a(int) show; getDefaultTempo is not called here.
     */
    public interface Tempo {
        float getTempo();
        void setTempoValue(float tempoValue);
        float getDefaultTempo();
    }

    public abstract static class ControlTask {
        public final h event;

        /**
         * The constructor is private, so only the anonymous subclasses in d() create tasks.
         */
        private ControlTask(h event) {
            this.event = event;
        }

        public abstract void execute();
        public abstract void cancel();
    }

}
