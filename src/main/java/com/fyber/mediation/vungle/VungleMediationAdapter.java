/*
 * Plugs Vungle into the mediation layer as a video-only network: the banner and interstitial
 * getters return null, and getVideoAdapter returns null until startAdapter has succeeded.
 * startAdapter reads the app id from the settings map, creates the video adapter, initialises the
 * shared VunglePub instance and then routes Vungle's callbacks to that adapter.
 */
package com.fyber.mediation.vungle;

import android.app.Activity;

import com.fyber.ads.banners.adapters.BannerAdapter;
import com.fyber.ads.interstitials.adapters.InterstitialAdapter;
import com.fyber.ads.videos.mediation.VideoAdapter;
import com.fyber.mediation.AdapterBase;
import com.fyber.mediation.vungle.video.VungleVideoAdapter;
import com.fyber.utils.Logger;
import com.fyber.utils.StringUtils;
import com.vungle.publisher.VunglePub;

import java.util.Map;

/**
 * The Vungle adapter. It offers rewarded videos only; the video adapter receives Vungle's events.
 */
public final class VungleMediationAdapter extends AdapterBase {

    public static final String TAG = VungleMediationAdapter.class.getSimpleName();

    private VungleVideoAdapter videoAdapter;

    @Override
    public final String getName() {
        return "Vungle";
    }

    @Override
    public final BannerAdapter<VungleMediationAdapter> getBannerAdapter() {
        return null;
    }

    @Override
    public final InterstitialAdapter getInterstitialAdapter() {
        return null;
    }

    @Override
    public final VideoAdapter<VungleMediationAdapter> getVideoAdapter() {
        return videoAdapter;
    }

    @Override
    public final boolean startAdapter(Activity activity, Map<String, Object> settings) {
        String appId = getParameter(settings, "app.id", String.class);
        // Without an app id nothing is created, so getVideoAdapter keeps returning null.
        if (StringUtils.isEmpty(appId)) {
            Logger.error(TAG, "App Id is not provided! Adapter won't start");
            return false;
        }
        // Created before init so that it exists when it is registered as the event listener just
        // below.
        videoAdapter = new VungleVideoAdapter(this);
        VunglePub vunglePub = VunglePub.getInstance();
        vunglePub.init(activity, appId);
        vunglePub.setEventListeners(videoAdapter);
        return true;
    }
}
