// Stand-in for the Fyber SDK's mediation adapter base, obfuscated spelling (= AdapterBase:
// a(Activity, Map) start, a() name, b() version, c() video, d() interstitial, e() banner, f() user id).
package com.fyber.mediation;

import android.app.Activity;

import com.fyber.ads.banners.adapters.BannerAdapter;
import com.fyber.ads.interstitials.adapters.InterstitialAdapter;
import com.fyber.ads.videos.adapters.VideoAdapter;

import java.util.Map;

public abstract class b_2 extends AdapterBase {

    public abstract boolean a(Activity activity, Map<String, Object> settings);

    public abstract String a();

    public abstract String b();

    public abstract com.fyber.ads.videos.a.a_2<?> c();

    public abstract com.fyber.ads.interstitials.c.a_2<?> d();

    public abstract com.fyber.ads.banners.b.b_2<?> e();

    public String f() {
        return getUserId();
    }

    public <T> T a(Map<String, Object> settings, String key, Class<T> type) {
        return getParameter(settings, key, type);
    }

    public <T> T a(Map<String, Object> settings, String key, T defaultValue, Class<T> type) {
        return getParameter(settings, key, defaultValue, type);
    }

    @Override
    public String getName() {
        return a();
    }

    @Override
    public String getVersion() {
        return b();
    }

    @Override
    public BannerAdapter<?> getBannerAdapter() {
        return e();
    }

    @Override
    public InterstitialAdapter getInterstitialAdapter() {
        return d();
    }

    @Override
    public VideoAdapter<?> getRewardedVideoAdapter() {
        return c();
    }

    @Override
    public boolean startAdapter(Activity activity, Map<String, Object> settings) {
        return a(activity, settings);
    }
}
