package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$onBackPressed$15$BaseActivity when run.
 */
final class BaseActivityRunnable5000 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable5000(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable5000(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$onBackPressed$15$BaseActivity(activity);
    }
}
