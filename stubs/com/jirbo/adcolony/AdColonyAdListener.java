// Stand-in for the AdColony SDK's ad listener: a() ad started, a(ad) attempt finished.
package com.jirbo.adcolony;

public interface AdColonyAdListener {

    void a();

    void a(AdColonyAd ad);
}
