// Stand-in for the AdColony SDK's interstitial video ad.
package com.jirbo.adcolony;

public final class AdColonyVideoAd extends AdColonyAd {

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd a(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void f() {
        play(false);
    }
}
