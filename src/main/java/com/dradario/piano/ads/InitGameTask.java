package com.dradario.piano.ads;

import com.dradario.piano.BaseActivity;

/**
 * Posted to the UI thread, where it calls showInterstitial. It holds the activity strongly until it
 * runs.
 */
final class InitGameTask implements Runnable {

    private final BaseActivity activity;

    private InitGameTask(BaseActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(BaseActivity activity) {
        return new InitGameTask(activity);
    }

    @Override
    public final void run() {
        activity.showInterstitial();
    }

}
