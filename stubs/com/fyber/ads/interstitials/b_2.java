// Stand-in for the Fyber SDK's interstitial close reason (the "AD_STATUS" result extra),
// obfuscated spelling.
package com.fyber.ads.interstitials;

public enum b_2 {
    ReasonUserClickedOnAd, ReasonUserClosedAd
}
