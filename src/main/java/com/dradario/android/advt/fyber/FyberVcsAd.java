/*
 * Ad variant whose requester comes from i.a and which reports isVcsEnabled as true. Its three j
 * callbacks only log the received value's a() text under the "Ads" tag and change no state or
 * listener.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;

import com.fyber.d.a_2;
import com.fyber.d.b_2;
import com.fyber.g.f;
import com.fyber.g.g;
import com.fyber.g.h;
import com.fyber.g.i;
import com.fyber.g.j;

public final class FyberVcsAd extends BaseFyberAd implements j {
    public FyberVcsAd(Activity activity, String securityToken) {
        super(activity, securityToken);
    }

    @Override
    final h createRequester(f callback) {
        return i.a(callback);
    }

    @Override
    protected final boolean isVcsEnabled() {
        return true;
    }

    @Override
    final int getFormatId() {
        // The base show passes this value as the request code when it starts the ad activity.
        return 667;
    }

    @Override
    public final void a(a_2 error) {
        com.fyber.utils.a_2.b("Ads", "VCS error received - " + error.a());
    }

    @Override
    public final void a(b_2 data) {
        com.fyber.utils.a_2.b("Ads", "VCS coins received - " + data.a());
    }

    @Override
    public final void a(g error) {
        com.fyber.utils.a_2.b("Ads", "error requesting vcs: " + error.a());
    }
}
