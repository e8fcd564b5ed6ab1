// Stand-in for the AdColony SDK's V4VC reward: a() = the reward was granted.
package com.jirbo.adcolony;

public final class AdColonyV4VCReward {

    public boolean a() {
        return true;
    }
}
