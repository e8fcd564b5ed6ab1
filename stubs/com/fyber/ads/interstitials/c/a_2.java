// Stand-in for the Fyber SDK's mediated interstitial adapter, obfuscated spelling (= mediation.InterstitialAdapter).
package com.fyber.ads.interstitials.c;

import com.fyber.ads.interstitials.mediation.InterstitialAdapter;
import com.fyber.mediation.AdapterBase;

public abstract class a_2<T extends AdapterBase> extends InterstitialAdapter<T> {

    protected a_2(T provider) {
        super(provider);
    }
}
