// Stand-in for the AdColony SDK's V4VC (rewarded) listener.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {

    void a(AdColonyV4VCReward reward);
}
