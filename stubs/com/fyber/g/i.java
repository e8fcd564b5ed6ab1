// Stand-in for the Fyber SDK's rewarded video requester factory, obfuscated spelling. The video
// shown ends as watched to its end.
package com.fyber.g;

import com.fyber.ads.b_2;

public final class i {

    private i() {
    }

    public static h a(f callback) {
        return new h(callback, b_2.REWARDED_VIDEO, "ENGAGEMENT_STATUS", "CLOSE_FINISHED");
    }
}
