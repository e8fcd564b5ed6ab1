package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$listenAllInappsClick$19$BaseActivity
 * when run.
 */
final class BaseActivityRunnable5400 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable5400(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable5400(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenAllInappsClick$19$BaseActivity(activity);
    }
}
