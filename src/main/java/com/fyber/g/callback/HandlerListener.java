package com.fyber.g.callback;

import android.os.Handler;

import com.fyber.SdkConfig;
import com.fyber.listeners.Event2;
import com.fyber.listeners.EventListener2;
import com.fyber.utils.Task;

/**
 * Base class for processing event listeners in the provided handler
 */
public abstract class HandlerListener implements EventListener2 {

    /**
     * the listener delegate
     */
    protected final EventListener2 listener;

    /**
     * Handle to post runnables to.
     */
    protected final Handler handler;

    /**
     * The handler may be null; postTask then hands tasks to the SDK's task executor instead of a
     * handler thread.
     */
    public HandlerListener(final EventListener2 listener, final Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Delegates the call to the actual listener passed
     */
    @Override
    public final void dispatchEvent(final Event2 event) {
        // The delegate is called from the posted task, not from within this call.
        postTask(new Task() {
            @Override
            public final void execute() {
                HandlerListener.this.listener.dispatchEvent(event);
            }
        });
    }

    /**
     * Posts a runnable task to the handler to be executed in the provided thread<br>
     * If the handler was not provided (is null) the task is handed to the SDK's task executor<br>
     *
     * @param task the tasks to execute to the handler
     */
    protected final void postTask(final Task task) {
        // With a handler, the task runs on that handler's thread; without one, the executor
        // decides where it runs.
        if (handler != null) {
            handler.post(task);
        } else {
            SdkConfig.getInstance();
            SdkConfig.TaskExecutor.execute(task);
        }
    }
}
