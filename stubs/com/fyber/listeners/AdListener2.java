// Stand-in for the Fyber SDK's ad listener, plain spelling: the mediation adapters report to it.
package com.fyber.listeners;

import com.fyber.ads.InterstitialResult;
import com.fyber.ads.VideoResult;

public interface AdListener2 extends EventListener2 {

    void notifyInterstitial(InterstitialResult result);

    void notifyVideo(VideoResult result);
}
