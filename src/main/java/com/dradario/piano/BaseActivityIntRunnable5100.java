package com.dradario.piano;

/**
 * The int is fixed at creation and passed, with the activity, to
 * BaseActivity.lambda$listenShowLearnNoteWrongMarks$16$BaseActivity when run.
 */
final class BaseActivityIntRunnable5100 implements Runnable {
    private final int value;
    private final BaseActivity activity;

    private BaseActivityIntRunnable5100(BaseActivity baseActivity, int i) {
        this.activity = baseActivity;
        this.value = i;
    }

    public static Runnable create(BaseActivity activity, int value) {
        return new BaseActivityIntRunnable5100(activity, value);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenShowLearnNoteWrongMarks$16$BaseActivity(this.activity, this.value);
    }
}
