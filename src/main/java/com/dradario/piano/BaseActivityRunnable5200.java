package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$listenSettingsClick$17$BaseActivity when
 * run.
 */
final class BaseActivityRunnable5200 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable5200(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable5200(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenSettingsClick$17$BaseActivity(activity);
    }
}
