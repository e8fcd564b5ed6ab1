/*
 * Serves AppLovin rewarded video through the mediation video contract. The constructor creates an
 * incentivized interstitial for the user id and preloads it. checkAvailability reports whether it
 * is ready, and show plays it with this object as display, reward and playback listener. Reward
 * validation callbacks and the end-of-playback callback set two flags. adHidden reports a reward
 * only when both are set, then clears them, starts the next preload and reports the close.
 */
package com.fyber.mediation.applovin.videos;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.fyber.ads.videos.mediation.VideoAdapter;
import com.fyber.ads.videos.mediation.VideoResult;
import com.fyber.mediation.applovin.AppLovinAdapter;

import java.util.Map;

/**
 * Defines a Video Ad Adapter for the AppLovin Network
 *
 */
public final class AppLovinVideoAdapter extends VideoAdapter<AppLovinAdapter>
        implements AppLovinAdDisplayListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {
    /**
     * Set to true only by userRewardVerified; the other validation outcomes clear it.
     */
    private boolean rewardGranted = false;

    /**
     * Copied from videoPlaybackEnded; a partly watched video leaves it false.
     */
    private boolean fullyWatched = false;

    /**
     * Object used to show/load the ad into the activity
     */
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    /**
     * Constructor
     *
     * @param adapter the parent adapter
     * @param activity the activity used to create the incentivized interstitial
     * @param userId the user identifier passed to AppLovin
     */
    public AppLovinVideoAdapter(final AppLovinAdapter adapter, final Activity activity, final String userId) {
        super(adapter);
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(activity);
        incentivizedInterstitial.setUserIdentifier(userId);
        // Preloading starts right away with no load listener, so readiness is learned only by
        // polling isAdReadyToDisplay.
        incentivizedInterstitial.preload(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void checkAvailability() {
        // Readiness at this moment decides the result, and the flags are then cleared so no reward
        // state carries over from an earlier view.
        final VideoResult result = incentivizedInterstitial.isAdReadyToDisplay() ? VideoResult.Success : VideoResult
                .NoVideoAvailable;
        notifyResult(result);
        rewardGranted = false;
        fullyWatched = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void show(Activity activity) {
        // When no ad is ready, nothing is shown and notifyShown is not sent.
        if (incentivizedInterstitial.isAdReadyToDisplay()) {
            incentivizedInterstitial.show(activity, this, this, this);
            notifyShown();
        }
    }

    @Override
    public final void userOverQuota(AppLovinAd ad, Map response) {
        rewardGranted = false;
    }

    @Override
    public final void userRewardRejected(AppLovinAd ad, Map response) {
        rewardGranted = false;
    }

    @Override
    public final void userRewardVerified(AppLovinAd ad, Map response) {
        rewardGranted = true;
    }

    @Override
    public final void validationRequestFailed(AppLovinAd ad, int errorCode) {
        rewardGranted = false;
    }

    @Override
    public final void userDeclinedToViewAd(AppLovinAd ad) {
        // Declining reports a close with no reward notification.
        notifyClosed();
    }

    @Override
    public final void videoPlaybackBegan(AppLovinAd ad) {

    }

    @Override
    public final void videoPlaybackEnded(AppLovinAd ad, double percentWatched, boolean fullyWatchedParam) {
        this.fullyWatched = fullyWatchedParam;
    }

    @Override
    public final void adDisplayed(AppLovinAd ad) {

    }

    @Override
    public final void adHidden(AppLovinAd ad) {
        // Example: a verified reward with playback stopped halfway leaves fullyWatched false, so
        // no reward is sent, but the close is still reported after the next preload starts.
        if (rewardGranted && fullyWatched) {
            notifyRewarded();
        }
        rewardGranted = false;
        fullyWatched = false;
        incentivizedInterstitial.preload(null);
        notifyClosed();
    }
}
