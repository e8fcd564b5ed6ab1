/*
 * Exposes the Fyber SDK's own ads as a mediation adapter that offers only interstitials. These are
 * served by an InterstitialController created with this adapter at construction. The adapter
 * reports the SDK's version and needs no start-up work.
 */
package com.fyber.mediation.internal;

import android.app.Activity;

import com.fyber.SdkConfig;
import com.fyber.ads.banners.adapters.BannerAdapter;
import com.fyber.ads.interstitials.adapters.InterstitialAdapter;
import com.fyber.ads.interstitials.internal.InterstitialController;
import com.fyber.ads.videos.adapters.VideoAdapter;
import com.fyber.mediation.AdapterBase;

import java.util.Map;

public final class InternalMediationAdapter extends AdapterBase {

    private InterstitialController interstitialController;

    /**
     * The controller is built here, so getInterstitialAdapter never returns null.
     */
    public InternalMediationAdapter() {
        interstitialController = new InterstitialController(this);
    }

    @Override
    public final String getName() {
        return "Fyber";
    }

    @Override
    public final String getSdkVersion() {
        return SdkConfig.VERSION;
    }

    /**
     * Banners and rewarded video are not offered; both getters return null.
     */
    @Override
    public final BannerAdapter<InternalMediationAdapter> getBannerAdapter() {
        return null;
    }

    @Override
    public final InterstitialAdapter getInterstitialAdapter() {
        return interstitialController;
    }

    @Override
    public final VideoAdapter<InternalMediationAdapter> getRewardedVideoAdapter() {
        return null;
    }

    @Override
    public final boolean startAdapter(Activity activity, Map<String, Object> requestParams) {
        // No parameters are read and no checks are made, so starting always succeeds.
        return true;
    }
}
