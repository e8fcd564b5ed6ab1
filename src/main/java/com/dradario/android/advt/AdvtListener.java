/*
 * Base callback type for ad events. When logging is on, each method writes a debug line under the
 * tag Ads, naming the ad's class and, where there is one, the error. Subclasses such as AdRotator
 * override these methods and call super first.
 */
package com.dradario.android.advt;

import android.util.Log;

public abstract class AdvtListener {

    private boolean loggingEnabled = false;

    public void onAdLoaded(final BaseAd ad) {
        if (loggingEnabled)
            Log.d("Ads", ad.getClass().getSimpleName() + " onAdLoaded");
    }

    public void onAdFailedToLoad(final BaseAd ad, final AdError error) {
        if (loggingEnabled)
            Log.d("Ads", ad.getClass().getSimpleName() + " onAdFailedToLoad , error: " + error);
    }

    public void onAdOpened(final BaseAd ad) {
        if (loggingEnabled)
            Log.d("Ads", ad.getClass().getSimpleName() + " onAdOpened");
    }

    public void onAdClosed(final BaseAd ad) {
        if (loggingEnabled)
            Log.d("Ads", ad.getClass().getSimpleName() + " onAdClosed");
    }

    public void onAdFailedToShow(final BaseAd ad, final AdError error) {
        if (loggingEnabled)
            Log.d("Ads", ad.getClass().getSimpleName() + " onAdFailedToShow , error: " + error);
    }

    public final void disableLogging(final boolean disableLogging) {
        this.loggingEnabled = false;
    }

}
