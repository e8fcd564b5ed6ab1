package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$listenMainMenu$27$BaseActivity when run.
 */
final class BaseActivityRunnable6200 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable6200(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable6200(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenMainMenu$27$BaseActivity(activity);
    }
}
