// Stand-in for the Fyber SDK's interstitial adapter type, plain spelling: the SDK hands it its
// listener, requests an ad (with the request's context data) and shows it.
package com.fyber.ads.interstitials.adapters;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.InterstitialResult;
import com.fyber.listeners.AdListener2;

import java.util.Map;

public abstract class InterstitialAdapter {

    private AdListener2 listener;

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public abstract void requestAd(Context context, Map<String, String> contextData);

    public abstract void show(Activity activity);

    /** Reports to the SDK's listener; a report before the SDK has handed one over is dropped. */
    protected void report(InterstitialResult result) {
        if (listener != null) {
            listener.notifyInterstitial(result);
        }
    }
}
