/*
 * Ad variant that reloads itself after NO_FILL on a growing delay, posting each retry to a handler
 * on the main looper; resuming cancels any retry still pending.
 */
package com.dradario.android.advt.fyber;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.g.d_2;
import com.fyber.g.f;
import com.fyber.g.h;
import com.dradario.android.advt.AdError;
import com.dradario.android.advt.AdvtListener;

public final class RetryFyberAd extends BaseFyberAd {
    private static final int[] retryDelays = { 5000, 30000, 90000, 300000 };
    private Handler handler = new Handler(Looper.getMainLooper());
    private int retryCount;

    private Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            // BaseFyberAd.doLoad never reads its builder, so null is enough here.
            doLoad(null);
        }
    };

    public RetryFyberAd(Activity activity, String securityToken) {
        super(activity, securityToken);
    }

    @Override
    final h createRequester(f callback) {
        return d_2.a(callback);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Removes only a retry not yet run; a later NO_FILL schedules a new one.
        handler.removeCallbacks(retryRunnable);
    }

    /**
     * Listeners are ignored by this ad.
     */
    @Override
    public final void setListener(AdvtListener listener) {
    }

    @Override
    protected final void notifyLoadFailed(AdError error) {
        super.notifyLoadFailed(error);
        if (error == AdError.NO_FILL) {
            //next delay if exemplar exist or last one
            int delay = retryCount >= retryDelays.length ? retryDelays[3] : retryDelays[retryCount];
            retryCount++;
            handler.postDelayed(retryRunnable, delay);
        }
    }

    @Override
    final int getFormatId() {
        return 668;
    }
}
