// Stand-in for the AppLovin SDK's interstitial: no ad is ever preloaded, so the adapter loads one.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return false;
    }
}
