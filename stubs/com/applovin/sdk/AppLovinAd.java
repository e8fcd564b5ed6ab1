// Stand-in for the AppLovin SDK's ad.
package com.applovin.sdk;

public final class AppLovinAd {
}
