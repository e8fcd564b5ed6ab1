// Stand-in for the Fyber SDK's configuration (version and task executor), plain spelling.
package com.fyber;

import com.fyber.utils.Task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SdkConfig {

    public static final String VERSION = "stand-in";

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /** Runs tasks on the SDK's own background thread. */
    public static final class TaskExecutor {

        private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "fyber-tasks");
            thread.setDaemon(true);
            return thread;
        });

        public static void execute(Task task) {
            EXECUTOR.execute(task);
        }
    }
}
