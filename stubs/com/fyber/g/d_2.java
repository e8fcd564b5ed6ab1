// Stand-in for the Fyber SDK's interstitial requester factory, obfuscated spelling. The ad shown
// ends as closed by the user.
package com.fyber.g;

import com.fyber.ads.b_2;

public final class d_2 {

    private d_2() {
    }

    public static h a(f callback) {
        return new h(callback, b_2.INTERSTITIAL, "AD_STATUS", com.fyber.ads.interstitials.b_2.ReasonUserClosedAd);
    }
}
