/*
 * Runnable that DelayedAdTask posts three seconds after its own call. It calls the rotator's
 * showRewardedVideo again, this time passing the activity.
 */
package com.dradario.realpiano;

final class FinishAdTask implements Runnable {
    private final FreeActivity activity;

    private FinishAdTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new FinishAdTask(activity);
    }

    @Override
    public final void run() {
        this.activity.advt.showRewardedVideo(this.activity);
    }
}
