// Stand-in for the AdColony SDK's V4VC (rewarded) video ad.
package com.jirbo.adcolony;

public final class AdColonyV4VCAd extends AdColonyAd {

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyV4VCAd a(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    /** Whether AdColony asks the user before playing; the stand-in plays either way. */
    public AdColonyV4VCAd c(boolean withConfirmationDialog) {
        return this;
    }

    public void j() {
        play(true);
    }
}
