/*
 * Wraps an IntentListener so that intent and video callbacks are delivered through postTask, on
 * the given Handler or, without one, on the SDK's task executor. The stored listener is cast back
 * to IntentListener in each task.
 */
package com.fyber.g.callback;

import android.content.Intent;
import android.os.Handler;

import com.fyber.ads.VideoResult;
import com.fyber.listeners.IntentListener;
import com.fyber.utils.Task;

public final class HandlerIntentListener extends HandlerListener implements IntentListener {

    public HandlerIntentListener(final IntentListener listener, final Handler handler) {
        super(listener, handler);
    }

    @Override
    public final void notifyIntent(final Intent intent) {
        // The intent is captured by the task and passed on unchanged once the task runs.
        postTask(new Task() {
            @Override
            public final void execute() {
                ((IntentListener) listener).notifyIntent(intent);
            }
        });
    }

    @Override
    public final void notifyVideo(final VideoResult result) {
        postTask(new Task() {
            @Override
            public final void execute() {
                ((IntentListener) listener).notifyVideo(result);
            }
        });
    }
}
