package com.dradario.piano;

/**
 * Runnable that hands the captured activity to BaseActivity.runResume.
 */
final class ActivityResumeTask implements Runnable {
    private final BaseActivity activity;

    private ActivityResumeTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new ActivityResumeTask(activity);
    }

    @Override
    public void run() {
        BaseActivity.runResume(activity);
    }
}
