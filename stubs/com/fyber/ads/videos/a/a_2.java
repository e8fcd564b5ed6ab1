// Stand-in for the Fyber SDK's mediated rewarded-video adapter, obfuscated spelling
// (= mediation.VideoAdapter; d_() is the availability step).
package com.fyber.ads.videos.a;

import com.fyber.ads.videos.mediation.VideoAdapter;
import com.fyber.ads.videos.mediation.VideoResult;
import com.fyber.mediation.AdapterBase;

public abstract class a_2<T extends AdapterBase> extends VideoAdapter<T> {

    protected a_2(T provider) {
        super(provider);
    }

    public abstract void d_();

    @Override
    public void checkAvailability() {
        d_();
    }

    protected void a(c_2 result) {
        a(VideoResult.valueOf(result.name()));
    }
}
