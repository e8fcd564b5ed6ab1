/*
 * Plays a record's notes as timed batches and, separately, schedules a delayed release of held
 * notes. loadEvents must run before tick because it splits the record's source into queues. Each
 * tick, at most once every 100 ms, sends the first queue's events as note-ons to the player,
 * removes that queue by identity and calls onComplete once none are left.
 */
package com.dradario.piano.audio;

import com.badlogic.gdx.utils.Array;
import com.dradario.piano.model.MidiRecord;

public final class EventPlayer {
    private Thread thread;
    private long lastTime = -1L;
    private Array<Array<com.b.a.a.h>> eventQueues;
    private CompletionListener listener;
    BaseSoundPlayer player;

    public EventPlayer(CompletionListener listener, BaseSoundPlayer player) {
        this.listener = listener;
        this.player = player;
    }

    public final void loadEvents(MidiRecord player) {
        this.eventQueues = com.b.a.SongChords.split(player.getSource());
    }


    public final void tick() {
        // lastTime starts at -1, so the first tick plays at once.
        if (System.currentTimeMillis() - this.lastTime >= 100L) {
            Array<com.b.a.a.h> events = this.eventQueues.first();
            for (com.b.a.a.h event : events) {
                this.player.recordNoteOnVelocity(event.c(), event.d());
            }
            this.eventQueues.removeValue(events, true);
            if (this.eventQueues.size == 0) {
                this.listener.onComplete();
            }
            this.lastTime = System.currentTimeMillis();
        }
    }

    public final synchronized void start() {
        if (this.thread != null && this.thread.isAlive()) {
            this.thread.interrupt();
        }
        // If start runs again within the 2 s, the earlier thread is interrupted and returns
        // without clearing.
        this.thread = new Thread(() -> {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            EventPlayer.this.player.clearPending();
        });
        this.thread.start();
    }


    public interface CompletionListener {
        void onComplete();
    }
}
