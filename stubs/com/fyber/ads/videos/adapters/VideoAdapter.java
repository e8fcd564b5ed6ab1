// Stand-in for the Fyber SDK's rewarded-video adapter type, plain spelling: the SDK hands it its
// listener, asks whether a video is available and plays it.
package com.fyber.ads.videos.adapters;

import android.app.Activity;

import com.fyber.ads.VideoResult;
import com.fyber.listeners.AdListener2;
import com.fyber.mediation.AdapterBase;

public abstract class VideoAdapter<T extends AdapterBase> {

    private AdListener2 listener;

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public abstract void checkAvailability();

    public abstract void playVideo(Activity activity);

    /** Reports to the SDK's listener; a report before the SDK has handed one over is dropped. */
    protected void report(VideoResult result) {
        if (listener != null) {
            listener.notifyVideo(result);
        }
    }
}
