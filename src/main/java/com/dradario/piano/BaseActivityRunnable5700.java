package com.dradario.piano;

/**
 * Holds the activity and passes it to BaseActivity.lambda$dismissMidiConnecting$22$BaseActivity
 * when run.
 */
final class BaseActivityRunnable5700 implements Runnable {
    private final BaseActivity activity;

    private BaseActivityRunnable5700(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static Runnable create(BaseActivity activity) {
        return new BaseActivityRunnable5700(activity);
    }

    @Override
    public void run() {
        BaseActivity.lambda$dismissMidiConnecting$22$BaseActivity(activity);
    }
}
