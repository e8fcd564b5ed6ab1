package com.dradario.piano.ads;

import com.dradario.piano.BaseActivity;

/**
 * Posted to the UI thread, where it calls showInterstitial. It holds the activity strongly until it
 * runs.
 */
final class AdCloseTask implements Runnable {

    private final BaseActivity activity;

    private AdCloseTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new AdCloseTask(activity);
    }

    @Override
    public final void run() {
        activity.showInterstitial();
    }

}
