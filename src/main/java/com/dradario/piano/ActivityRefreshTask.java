package com.dradario.piano;

/**
 * Runnable that calls BaseActivity.runRefreshUi for the activity captured at creation.
 */
final class ActivityRefreshTask implements Runnable {
    private final BaseActivity activity;

    private ActivityRefreshTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new ActivityRefreshTask(activity);
    }

    @Override
    public void run() {
        BaseActivity.runRefreshUi(activity);
    }
}
