package com.dradario.piano;

/**
 * Runnable that passes the captured activity to BaseActivity.runPostTask.
 */
final class ActivityPostTask implements Runnable {
    private final BaseActivity activity;

    private ActivityPostTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new ActivityPostTask(activity);
    }

    @Override
    public void run() {
        BaseActivity.runPostTask(activity);
    }
}
