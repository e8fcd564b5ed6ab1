// Stand-in for the AppLovin SDK's ad service.
package com.applovin.sdk;

/**
 * Loads make no request and ignore the size, answering on the main thread with a new ad or, under
 * noFill, 204.
 */
public final class AppLovinAdService {

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        AppLovinSdk.MAIN.post(() -> {
            if (AppLovinSdk.noFill) {
                listener.failedToReceiveAd(204);
            } else {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
