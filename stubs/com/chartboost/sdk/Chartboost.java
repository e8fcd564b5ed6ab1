// Stand-in for the Chartboost SDK: caching a location answers the delegate with cached (or failed
// with NO_AD_FOUND when noFill is set); showing a cached location plays it to the end. All answers
// come on the main thread.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

/**
 * No request leaves the device, and the app id and signature are ignored: each cache succeeds
 * unless noFill is set, and each rewarded show completes with reward 1 and no click callback.
 */
public final class Chartboost {

    /** Stand-in switch: when set, the network has no ad. */
    public static boolean noFill;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Set<String> cachedInterstitials = new HashSet<String>();

    private static final Set<String> cachedVideos = new HashSet<String>();

    private static ChartboostDelegate delegate;

    public enum CBMediation {
        CBMediationFyber
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        cachedInterstitials.clear();
        cachedVideos.clear();
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setMediation(CBMediation mediation, String version) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setCustomId(String customId) {
    }

    public static void setShouldPrefetchVideoContent(boolean prefetch) {
    }

    public static void cacheInterstitial(final String location) {
        MAIN.post(() -> {
            if (noFill) {
                // NO_AD_FOUND is the only failure given here, while the SDK also reports other
                // errors, such as no internet connection.
                delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
            } else {
                cachedInterstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        cachedInterstitials.remove(location);
        MAIN.post(() -> {
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        MAIN.post(() -> {
            if (noFill) {
                delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
            } else {
                cachedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        cachedVideos.remove(location);
        MAIN.post(() -> {
            delegate.willDisplayVideo(location);
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didCloseRewardedVideo(location);
        });
    }
}
