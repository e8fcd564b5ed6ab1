/*
 * Wraps an AdMob AdView as a banner ad. The constructor creates the view with a size chosen from
 * the format. doLoad turns the caller's request parameters into AdMob network extras and starts
 * the load, and the lifecycle calls go straight to the view. Load results come back through the
 * AdMob listener that setListener installs, which forwards each event to the base notify methods
 * and keeps the loaded flag in step.
 */
package com.dradario.android.advt.a;

import android.app.Activity;
import android.os.Bundle;

import com.dradario.android.advt.AdError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.AdvtFormat;
import com.dradario.android.advt.BaseAd;
import com.dradario.android.advt.BannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.Map;
import java.util.Set;

/**
 * Banner ad backed by an AdMob {@link AdView}.
 */
public final class AdMobAdvt extends BannerAd<AdView> {

    public AdMobAdvt(Activity activity) {
        // The public constructor always passes AUTO_HEIGHT, which toAdSize maps to SMART_BANNER.
        this(activity, AdvtFormat.AUTO_HEIGHT);
    }
    private AdMobAdvt(Activity activity, int format) {
        super(activity);
        final AdView adView = new AdView(activity);
        adView.setAdSize(toAdSize(format));
        view = adView;
        this.format = format;
    }

    /**
     * FIXED_HEIGHT gives the standard BANNER size, SMART_HEIGHT and AUTO_HEIGHT both give
     * SMART_BANNER, and any other format gives null.
     */
    private static AdSize toAdSize(int format) {
        if (format == AdvtFormat.FIXED_HEIGHT) {
            return AdSize.BANNER;
        }
        if (format == AdvtFormat.SMART_HEIGHT || format == AdvtFormat.AUTO_HEIGHT) {
            return AdSize.SMART_BANNER;
        }
        return null;
    }

    // Maps AdMob error codes to the SDK's own error types
    private static AdError toAdError(int errorCode) {
        AdError error = AdError.UNKNOWN_ERROR;
        // Only codes 0 to 3 have a mapping; for example, code 2 becomes NETWORK_ERROR, while code
        // 7 keeps the UNKNOWN_ERROR default.
        switch (errorCode) {
            case 0:
                error = AdError.INTERNAL_ERROR;
                break;
            case 1:
                error = AdError.REQUEST_ERROR;
                break;
            case 2:
                error = AdError.NETWORK_ERROR;
                break;
            case 3:
                error = AdError.NO_FILL;
                break;
            default:
                break;
        }
        return error;
    }

    @Override
    protected void doLoad(final BaseAd.AdRequestBuilder requestBuilder) {
        final AdView view = this.view;

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if( requestBuilder != null ) {
            final Set<Map.Entry<Object,Object>> extras = requestBuilder.getParams().entrySet();
            if( !extras.isEmpty() ) {
                final Bundle data = new Bundle();
                // An entry is copied into the extras bundle only when its key and its value are
                // both strings; any other pair is dropped without notice.
                for( Map.Entry<Object,Object> entry : extras ) {
                    final Object key = entry.getKey(), value = entry.getValue();
                    if( key instanceof String && value instanceof String ) {
                        data.putString((String) key,(String) value);
                    }
                }
                adRequestBuilder.addNetworkExtras(new AdMobExtras(data)).build();
            }
        }
        // With no request builder, or one with no parameters, a plain request with no extras is
        // loaded.
        view.loadAd(adRequestBuilder.build());
    }

    public void setAdUnitId(String adUnitId) {
        view.setAdUnitId(adUnitId);
    }

    @Override
    public void onResume() {
        view.resume();
    }

    @Override
    public void onPause() {
        view.pause();
    }

    @Override
    public void onDestroy() {
        view.destroy();
    }

    @Override
    public void setListener(AdvtListener listener) {
        super.setListener(listener);
        // Each AdMob callback first calls its AdListener super method and then the matching notify
        // method, so load outcomes reach the base class through this listener.
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                notifyLoadFailed(toAdError(errorCode));
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                notifyOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                notifyClosed();
            }
        });
    }

    @Override
    protected void notifyLoaded() {
        super.notifyLoaded();
        // The flag is set after the base handling runs, and notifyLoadFailed clears it the same
        // way, so it reflects the latest load result.
        loaded = true;
    }

    @Override
    protected void notifyLoadFailed(AdError e) {
        super.notifyLoadFailed(e);
        loaded = false;
    }

}
