package com.dradario.piano;

/**
 * The int is fixed at creation and passed, with the activity, to
 * BaseActivity.lambda$listenShowChordsList$12$BaseActivity when run.
 */
final class BaseActivityIntRunnable4700 implements Runnable {
    private final int value;
    private final BaseActivity activity;

    private BaseActivityIntRunnable4700(BaseActivity baseActivity, int i) {
        this.activity = baseActivity;
        this.value = i;
    }

    public static Runnable create(BaseActivity activity, int value) {
        return new BaseActivityIntRunnable4700(activity, value);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenShowChordsList$12$BaseActivity(this.activity, this.value);
    }
}
