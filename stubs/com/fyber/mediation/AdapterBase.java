// Stand-in for the Fyber SDK's mediation adapter base, plain spelling: the SDK starts an adapter
// with its settings map and asks it for its interstitial and rewarded-video adapters.
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.ads.banners.adapters.BannerAdapter;
import com.fyber.ads.interstitials.adapters.InterstitialAdapter;
import com.fyber.ads.videos.adapters.VideoAdapter;

import java.util.Map;

public abstract class AdapterBase {

    /** The user id the SDK was started with; the stand-in has one fixed user. */
    private static final String USER_ID = "stand-in-user";

    public abstract String getName();

    public String getVersion() {
        return null;
    }

    public String getSdkVersion() {
        return getVersion();
    }

    public abstract BannerAdapter<?> getBannerAdapter();

    public abstract InterstitialAdapter getInterstitialAdapter();

    public VideoAdapter<?> getVideoAdapter() {
        return null;
    }

    public VideoAdapter<?> getRewardedVideoAdapter() {
        return getVideoAdapter();
    }

    public abstract boolean startAdapter(Activity activity, Map<String, Object> settings);

    protected String getUserId() {
        return USER_ID;
    }

    protected <T> T getParameter(Map<String, Object> settings, String key, Class<T> type) {
        Object value = settings.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    protected <T> T getParameter(Map<String, Object> settings, String key, T defaultValue, Class<T> type) {
        T value = getParameter(settings, key, type);
        return value != null ? value : defaultValue;
    }

    protected <T> T getValue(Map<String, Object> settings, String key, T defaultValue, Class<T> type) {
        return getParameter(settings, key, defaultValue, type);
    }
}
