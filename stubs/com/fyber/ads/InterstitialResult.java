// Stand-in for the Fyber SDK's interstitial result, plain spelling: what an interstitial adapter reported.
package com.fyber.ads;

public enum InterstitialResult {
    Available, NoFill, LoadError, ShowError, Shown, Clicked, Closed
}
