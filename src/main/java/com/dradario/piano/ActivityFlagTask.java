package com.dradario.piano;

/**
 * Runnable carrying a flag fixed at creation; each run passes it with the activity to runSetFlag.
 */
final class ActivityFlagTask implements Runnable {
    private final BaseActivity activity;
    private final boolean flag;

    private ActivityFlagTask(BaseActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public static Runnable create(BaseActivity activity, boolean flag) {
        return new ActivityFlagTask(activity, flag);
    }

    @Override
    public void run() {
        BaseActivity.runSetFlag(activity, flag);
    }
}
