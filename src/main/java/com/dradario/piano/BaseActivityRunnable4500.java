package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$listenShowProgress$10$BaseActivity when
 * run.
 */
final class BaseActivityRunnable4500 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable4500(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable4500(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenShowProgress$10$BaseActivity(activity);
    }
}
