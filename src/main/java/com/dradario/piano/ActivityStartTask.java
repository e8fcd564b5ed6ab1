package com.dradario.piano;

/**
 * Runnable that calls BaseActivity.runStartLoading for the activity it was created with.
 */
final class ActivityStartTask implements Runnable {
    private final BaseActivity activity;

    private ActivityStartTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new ActivityStartTask(activity);
    }

    @Override
    public void run() {
        BaseActivity.runStartLoading(activity);
    }
}
