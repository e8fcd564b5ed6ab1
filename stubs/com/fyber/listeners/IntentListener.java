// Stand-in for the Fyber SDK's intent listener, plain spelling.
package com.fyber.listeners;

import android.content.Intent;

import com.fyber.ads.VideoResult;

public interface IntentListener extends EventListener2 {

    void notifyIntent(Intent intent);

    void notifyVideo(VideoResult result);
}
