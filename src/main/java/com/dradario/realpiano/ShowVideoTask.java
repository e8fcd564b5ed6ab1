package com.dradario.realpiano;

final class ShowVideoTask implements Runnable {
    private final FreeActivity activity;

    private ShowVideoTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new ShowVideoTask(activity);
    }

    @Override
    public final void run() {
        // advt is read again here, three seconds after LoadVideoTask checked it.
        this.activity.advt.showRewardedVideo(this.activity);
    }
}
