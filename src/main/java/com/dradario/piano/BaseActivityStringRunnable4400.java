package com.dradario.piano;

/**
 * Captures the activity and string at creation and passes them to
 * BaseActivity.lambda$listenSetScreen$9$BaseActivity when run.
 */
final class BaseActivityStringRunnable4400 implements Runnable {
    private final String value;
    private final BaseActivity activity;

    private BaseActivityStringRunnable4400(BaseActivity baseActivity, String str) {
        this.activity = baseActivity;
        this.value = str;
    }

    public static Runnable create(BaseActivity activity, String value) {
        return new BaseActivityStringRunnable4400(activity, value);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenSetScreen$9$BaseActivity(this.activity, this.value);
    }
}
