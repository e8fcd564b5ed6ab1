/*
 * Wraps a requester for ads shown from an activity. The constructor builds the requester through
 * the subclass hook. Shared setup is started by loadPlacement on any instance, and it must report
 * ready before doLoad does anything but fail with NOT_ACTIVE. doLoad hands the current activity to
 * the requester, and the private callback stores the intent it delivers so that show can launch
 * it. Here loading is set true only when an intent arrives, and it is cleared on failure or show,
 * so it marks an ad waiting to be shown.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.g.f;
import com.fyber.g.g;
import com.fyber.g.h;
import com.dradario.android.advt.AdError;
import com.dradario.android.advt.BaseAd;
import com.dradario.android.advt.BaseAdvt;

public abstract class BaseFyberAd extends BaseAdvt<Activity> {
    private String appId;
    private String securityToken;
    /**
     * Built once per instance, so every load of this ad reuses the same callback.
     */
    private h requester;
    /**
     * Set by the callback and consumed by show; null means nothing is waiting to be shown.
     */
    private Intent pendingIntent;

    BaseFyberAd(Activity activity, String securityToken) {
        super(activity);
        // Calls the subclass hook during construction, before subclass field initializers run, so
        // overrides must not rely on their own fields.
        requester = createRequester(new FyberCallback());
        this.securityToken = securityToken;
    }

    public void loadPlacement(String appId) {
        this.appId = appId;

        Activity activity = getActivity();
        // Setup is shared by all instances. Once it is ready, later placements skip it, and
        // initialize itself ignores calls once setup has begun.
        if (!FyberInitializer.isInitialized()) {
            FyberInitializer.initialize(activity, this.appId, securityToken);
        }
    }

    @Override
    protected final void doLoad(BaseAd.AdRequestBuilder builder) {
        if (FyberInitializer.isInitialized()) {
            if (debug)
                Log.d("Ads", getClass().getSimpleName()
                        + " load(params) is not implemented. Loading without params... load(null)");
            // With no activity held, nothing is requested and no listener is told.
            if (getActivity() != null) {
                if (!isNetworkAvailable(getActivity())) {
                    notifyLoadFailed(AdError.NETWORK_ERROR);
                    return;
                }
                requester.a(getActivity());
            }
        } else {
            Log.d("Ads", getClass().getSimpleName()
                    + " tried to load interstitial before Fyber is inited");
            notifyLoadFailed(AdError.NOT_ACTIVE);
        }
    }

    @Override
    public void show(Activity activity) {
        if (activity == null) {
            notifyShowFailed(AdError.INTERNAL_ERROR);
            return;
        }

        if (!isNetworkAvailable(activity)) {
            notifyShowFailed(AdError.NETWORK_ERROR);
            return;
        }

        if (pendingIntent != null) {
            activity.startActivityForResult(pendingIntent, getFormatId());
            // Clearing right after launch means each delivered intent is shown at most once; a
            // second show fails with NO_FILL until the next load delivers a new intent.
            pendingIntent = null;
            loading = false;
            notifyOpened();
        } else {
            notifyShowFailed(AdError.NO_FILL);
        }
    }

    abstract h createRequester(f callback);

    abstract int getFormatId();

    private final class FyberCallback implements f {
        @Override
        public final void a(Intent intent) {
            pendingIntent = intent;

            Log.d("Ads", "Ads available for the ad format: "
                    + com.fyber.ads.b_2.a(intent));

            loading = true;
            notifyLoaded();
        }

        @Override
        public final void a(com.fyber.ads.b_2 adFormat) {
            Log.d("Ads", "No ads available for the ad format: "
                    + adFormat);

            loading = false;
            notifyLoadFailed(AdError.NO_FILL);
        }

        @Override
        public final void a(g errorType) {
            Log.d("Ads", "something went wrong with the request: "
                    + errorType.a());

            loading = false;
            // A connection error maps to NETWORK_ERROR; every other error type becomes
            // REQUEST_ERROR.
            switch (errorType) {
                case CONNECTION_ERROR:
                    notifyLoadFailed(AdError.NETWORK_ERROR);
                    break;
                default:
                    notifyLoadFailed(AdError.REQUEST_ERROR);
                    break;
            }
        }
    }
}
