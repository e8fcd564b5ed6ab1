/*
 * Runnable that FreeActivity.onUnlocked runs on the UI thread. When an ad rotator exists, it calls
 * showRewardedVideo() and posts FinishAdTask on the root layout to run three seconds later.
 */
package com.dradario.realpiano;

final class DelayedAdTask implements Runnable {
    private final FreeActivity activity;

    private DelayedAdTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new DelayedAdTask(activity);
    }

    @Override
    public final void run() {
        if (this.activity.advt != null) {
            this.activity.advt.showRewardedVideo();
            this.activity.rootLayout.postDelayed(FinishAdTask.of(this.activity), 3000L);
        }

    }
}
