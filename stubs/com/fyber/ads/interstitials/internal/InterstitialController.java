// Stand-in for the Fyber SDK's own interstitials: a request answers with an ad available, a show
// with shown and closed.
package com.fyber.ads.interstitials.internal;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.InterstitialResult;
import com.fyber.ads.interstitials.adapters.InterstitialAdapter;
import com.fyber.mediation.AdapterBase;

import java.util.Map;

public final class InterstitialController extends InterstitialAdapter {

    public InterstitialController(AdapterBase adapter) {
    }

    @Override
    public void requestAd(Context context, Map<String, String> contextData) {
        report(InterstitialResult.Available);
    }

    @Override
    public void show(Activity activity) {
        report(InterstitialResult.Shown);
        report(InterstitialResult.Closed);
    }
}
