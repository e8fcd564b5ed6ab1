// Stand-in for the AppLovin SDK's rewarded video: a preload makes an ad ready (unless noFill is
// set); a show plays it to the end with a verified reward, on the main thread.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public final class AppLovinIncentivizedInterstitial {

    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void setUserIdentifier(String userId) {
    }

    public void preload(AppLovinAdLoadListener listener) {
        ready = !AppLovinSdk.noFill;
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener, final AppLovinAdDisplayListener displayListener) {
        ready = false;
        final AppLovinAd ad = new AppLovinAd();
        AppLovinSdk.MAIN.post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            rewardListener.userRewardVerified(ad, new HashMap<String, String>());
            playbackListener.videoPlaybackEnded(ad, 100, true);
            displayListener.adHidden(ad);
        });
    }
}
