package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$onBackPressed$25$BaseActivity when run.
 */
final class BaseActivityRunnable5900 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable5900(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable5900(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$onBackPressed$25$BaseActivity(activity);
    }
}
