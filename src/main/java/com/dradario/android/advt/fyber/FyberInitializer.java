/*
 * Runs shared one-time setup. The first call with a non-null activity and non-empty ids builds and
 * configures the config, starts a timer thread that sets ready, and marks setup as started. Later
 * calls then return at once.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

class FyberInitializer {
    private static final String logTag = FyberInitializer.class.getSimpleName();

    /**
     * Static, so every ad instance sees the same flags; ready is what isInitialized reports.
     */
    private static AtomicBoolean ready = new AtomicBoolean();
    private static AtomicBoolean initStarted = new AtomicBoolean();

    private FyberInitializer() {
    }

    static boolean isInitialized() {
        return ready.get();
    }

    static void initialize(Activity activity, String appId, String userId) {
        if (activity == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) ||
                ready.get() || initStarted.get())
            return;

        try {
            com.fyber.a_2.a_3 config =
                    com.fyber.a_2
                            .a(appId, activity).b(userId)
                            .b();

            // Fyber is treated as ready after a fixed delay
            new Thread() {
                @Override
                public final void run() {
                    try {
                        sleep(5000);
                        ready.set(true);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

            config
                    .b(false)
                    .c(true)
                    .a(false);

            // Set only after configuration returns. If building or configuring throws
            // IllegalArgumentException, the flag stays false and a later call tries again.
            initStarted.set(true);
        } catch (IllegalArgumentException e) {
            Log.d(logTag, e.getLocalizedMessage());
        }
    }
}
