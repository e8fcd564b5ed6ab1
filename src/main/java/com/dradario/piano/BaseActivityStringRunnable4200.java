package com.dradario.piano;

/**
 * Captures the activity and string at creation and passes them to
 * BaseActivity.lambda$listenSuggestClick$6$BaseActivity when run.
 */
final class BaseActivityStringRunnable4200 implements Runnable {
    private final String value;
    private final BaseActivity activity;

    private BaseActivityStringRunnable4200(BaseActivity baseActivity, String str) {
        this.activity = baseActivity;
        this.value = str;
    }

    public static Runnable create(BaseActivity activity, String value) {
        return new BaseActivityStringRunnable4200(activity, value);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenSuggestClick$6$BaseActivity(this.activity, this.value);
    }
}
