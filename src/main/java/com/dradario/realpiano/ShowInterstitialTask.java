/*
 * Runnable that FreeActivity.showInterstitial runs on the UI thread. When an ad rotator exists, it
 * asks the rotator to show an interstitial, passing the activity.
 */
package com.dradario.realpiano;

final class ShowInterstitialTask implements Runnable {
    private final FreeActivity activity;

    private ShowInterstitialTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new ShowInterstitialTask(activity);
    }

    @Override
    public final void run() {
        if (this.activity.advt != null) {
            this.activity.advt.showInterstitial(this.activity);
        }

    }
}
