// Stand-in for the Vungle SDK: after init an ad is playable (unless noFill is set); playing it
// starts and ends it as a successful view, on the main thread.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VunglePub {

    /** Stand-in switch: when set, the network has no ad. */
    public static boolean noFill;

    private static final VunglePub INSTANCE = new VunglePub();

    private final Handler main = new Handler(Looper.getMainLooper());

    private boolean initialized;

    private EventListener[] listeners = new EventListener[0];

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        initialized = true;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public boolean isAdPlayable() {
        return initialized && !noFill;
    }

    public void playAd() {
        main.post(() -> {
            for (EventListener listener : listeners) {
                listener.onAdStart();
                listener.onAdEnd(true, false);
            }
        });
    }
}
