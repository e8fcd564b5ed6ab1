package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$listenHideProgress$11$BaseActivity when
 * run.
 */
final class BaseActivityRunnable4600 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable4600(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable4600(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenHideProgress$11$BaseActivity(activity);
    }
}
