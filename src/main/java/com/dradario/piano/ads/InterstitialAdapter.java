/*
 * Runs an interstitial ad for an activity as an ActivityHandler action and reports how it ended.
 * performAction attaches a close listener to the rotator and posts AdCloseTask to the UI thread.
 * When a BaseAdvt closes, the listener calls finishAction and then detaches itself. isSuccessful
 * reads the AD_STATUS extra and treats only a click on the ad as success. The activity and the
 * rotator are both held through weak references, so either may be gone by the time it is used.
 */
package com.dradario.piano.ads;

import android.content.Intent;
import android.util.Log;

import com.fyber.ads.interstitials.b_2;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.AdRotator;
import com.dradario.android.advt.BaseAd;
import com.dradario.android.advt.BaseAdvt;
import com.dradario.custoppromos.f.ActivityHandler;
import com.dradario.piano.BaseActivity;

import java.lang.ref.WeakReference;

public final class InterstitialAdapter extends ActivityHandler {

    private WeakReference<BaseActivity> activityRef;
    private WeakReference<AdRotator> rotatorRef;

    public InterstitialAdapter(final BaseActivity activity, final AdRotator rotator) {
        super(activity, 668);
        this.activityRef = new WeakReference<>(activity);
        this.rotatorRef = new WeakReference<>(rotator);
    }

    /**
     * If the activity is gone, this only logs. Otherwise it listens for the ad close and runs
     * showInterstitial on the UI thread.
     */
    @Override
    protected final void performAction() {
        BaseActivity activity = activityRef.get();
        if (activity == null) {
            Log.e("FyberInterstitialAdapte", "can't get activity instance");
        } else {
            AdRotator rotator = rotatorRef.get();
            if (rotator != null) rotator.setListener(adListener);
            activity.runOnUiThread(AdCloseTask.create(activity));
        }
    }

    @Override
    protected final boolean isSuccessful(Intent data) {
        b_2 status = (b_2) data.getSerializableExtra("AD_STATUS");

        // A user close, a missing extra (a null status) and any other status all return false.
        if (b_2.ReasonUserClickedOnAd.equals(status)) {
            return true;
        } else if (b_2.ReasonUserClosedAd.equals(status)) {
            return false;
        } else {
            return false;
        }
    }

    private AdvtListener adListener = new AdvtListener() {
        @Override
        public final void onAdClosed(BaseAd ad) {
            super.onAdClosed(ad);
            // Close events from ads that are not BaseAdvt are ignored and leave the listener
            // attached.
            if (ad instanceof BaseAdvt) {
                finishAction();
                AdRotator rotator = rotatorRef.get();
                if (rotator != null) rotator.setListener(null);
            }
        }
    };

}
