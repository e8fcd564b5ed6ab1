package com.dradario.piano;

/**
 * The int is fixed at creation and passed, with the activity, to
 * BaseActivity.lambda$listenSetAdVisibility$14$BaseActivity when run.
 */
final class BaseActivityIntRunnable4900 implements Runnable {
    private final int value;
    private final BaseActivity activity;

    private BaseActivityIntRunnable4900(BaseActivity baseActivity, int i) {
        this.activity = baseActivity;
        this.value = i;
    }

    public static Runnable create(BaseActivity activity, int value) {
        return new BaseActivityIntRunnable4900(activity, value);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenSetAdVisibility$14$BaseActivity(this.activity, this.value);
    }
}
