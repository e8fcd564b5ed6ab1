/*
 * Bridges AppLovin interstitials to the mediation interstitial contract. load reports fill at once
 * when an ad is already ready, and otherwise after the SDK's asynchronous load callback. show
 * creates a dialog that routes display, hide and click callbacks back through this same object.
 * The listener methods turn each SDK event into onSuccess, onNoFill, onFailure, onDisplayed,
 * onHidden or onClicked. The SDK instance and the activity come from the parent adapter's start.
 */
package com.fyber.mediation.applovin.interstitials;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.fyber.ads.interstitials.mediation.InterstitialAdapter;
import com.fyber.mediation.applovin.AppLovinAdapter;
import com.fyber.utils.Logger;

import java.lang.ref.WeakReference;

/**
 * Defines the Interstitial AppLovin adapter implementation
 *
 */
public class AppLovinInterstitialAdapter extends InterstitialAdapter<AppLovinAdapter>
        implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {

    public static final String TAG = AppLovinInterstitialAdapter.class.getSimpleName();

    /**
     * Held weakly so the adapter does not keep the starting activity alive; once it has been
     * collected, every load reports an error.
     */
    private final WeakReference<Activity> activityRef;

    private AppLovinSdk sdk;

    /**
     * Constructor
     *
     * @param adapter the parent adapter
     * @param activity the activity used to check for a ready ad
     * @param sdk the AppLovin SDK instance
     */
    public AppLovinInterstitialAdapter(AppLovinAdapter adapter, Activity activity, AppLovinSdk sdk) {
        super(adapter);
        this.activityRef = new WeakReference<Activity>(activity);
        this.sdk = sdk;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void show(Activity activity) {
        // A fresh dialog is built for each show, with this object as load, display and click
        // listener, so the dialog's callbacks reach the mediation layer.
        AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(sdk, activity);
        interstitialAdDialog.setAdLoadListener(this);
        interstitialAdDialog.setAdDisplayListener(this);
        interstitialAdDialog.setAdClickListener(this);
        interstitialAdDialog.show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void load(Context context) {
        // The readiness check uses the activity captured at construction, not the context
        // argument.
        final Activity activity = activityRef.get();

        if (activity != null) {
            if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
                // Send signal for fill
                onSuccess();
            } else {
                // Request a new interstitial ad
                sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
            }
        } else {
            onError("The activity reference is null");
        }
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Logger.debug(TAG, "AppLovin adReceived");
        onSuccess();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // Only code 204 is treated as no fill; any other code is reported as a failure whose
        // message includes the code.
        if (errorCode == 204) {
            Logger.debug(TAG, "AppLovin failedToReceiveAd: No Fill");
            onNoFill();
        } else {
            onFailure("AppLovin failedToReceiveAd with errorCode " + errorCode);
        }
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        Logger.debug(TAG, "AppLovin adDisplayed");
        // Display, hide and click events are only logged and forwarded; they do not touch any
        // state in this class.
        onDisplayed();
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        Logger.debug(TAG, "AppLovin adHidden");
        onHidden();
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        Logger.debug(TAG, "AppLovin adClicked");
        onClicked();
    }
}
