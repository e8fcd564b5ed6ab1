/*
 * Wraps an AdListener2 so that its interstitial and video results are delivered through the
 * inherited postTask. That runs them on the given Handler or, when the Handler is null, on the
 * SDK's task executor.
 */
package com.fyber.g.callback;

import android.os.Handler;

import com.fyber.ads.InterstitialResult;
import com.fyber.ads.VideoResult;
import com.fyber.listeners.AdListener2;
import com.fyber.utils.Task;

/**
 * Processes the ad listener through a handler
 */
public final class HandlerAdListener extends HandlerListener implements AdListener2 {

    /**
     * The listener is stored in the base class as an EventListener2, so each callback casts it
     * back to AdListener2 before delegating.
     */
    public HandlerAdListener(final AdListener2 listener, final Handler handler) {
        super(listener, handler);
    }

    @Override
    public final void notifyInterstitial(final InterstitialResult result) {
        postTask(new Task() {
            @Override
            public final void execute() {
                ((AdListener2) listener).notifyInterstitial(result);
            }
        });
    }

    @Override
    public final void notifyVideo(final VideoResult result) {
        postTask(new Task() {
            @Override
            public final void execute() {
                ((AdListener2) listener).notifyVideo(result);
            }
        });
    }
}
