package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$null$23$BaseActivity when run.
 */
final class BaseActivityRunnable5800 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable5800(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable5800(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$null$23$BaseActivity(activity);
    }
}
