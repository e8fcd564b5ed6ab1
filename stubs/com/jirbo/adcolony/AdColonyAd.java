// Stand-in for the AdColony SDK's ad: a() = not shown, b() = no fill; a show plays it to the end.
package com.jirbo.adcolony;

public abstract class AdColonyAd {

    AdColonyAdListener listener;

    String zoneId;

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    /** Ready while the network has an ad for the zone. */
    public boolean c() {
        return !AdColony.noFill && AdColony.zoneIds.contains(zoneId);
    }

    /** Started, then (for a rewarded ad) rewarded, then finished, on the main thread. */
    void play(final boolean rewarded) {
        AdColony.MAIN.post(() -> {
            listener.a();
            if (rewarded) {
                AdColony.v4vcListener.a(new AdColonyV4VCReward());
            }
            listener.a(this);
        });
    }
}
