/*
 * Base for the ad-supported activity. It owns an AdRotator, forwards lifecycle events to it, and
 * turns commands that arrive through transform into UI-thread tasks for banners, interstitials or
 * a video unlock. A completed unlock request reaches onUnlocked, which starts the rewarded video
 * sequence. Subclasses supply the layout through attachLayout and may override the app-promo
 * hooks.
 */
package com.dradario.realpiano;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.dradario.android.advt.AdRotator;
import com.dradario.android.advt.BaseAd;
import com.dradario.common.settings.Payload;
import com.dradario.piano.BaseActivity;
import com.dradario.piano.unlock.UnlockController;

public abstract class FreeActivity extends BaseActivity {
    /**
     * May be null, and the lifecycle methods here skip it when it is.
     */
    public AdRotator advt;

    protected final void openMenu() {
        this.postRunnable(OpenMenuTask.of(this));
    }

    @Override
    public final void showInterstitial() {
        this.runOnUiThread(ShowInterstitialTask.of(this));
    }

    @Override
    public final void onUnlocked() {
        this.runOnUiThread(DelayedAdTask.of(this));
    }

    /**
     * Called from onCreate with the root layout once the base activity has been created.
     */
    protected abstract void attachLayout(final RelativeLayout layout);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.attachLayout(this.getRootLayout());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.advt != null) {
            this.advt.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.advt != null) {
            this.advt.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.advt != null) {
            this.advt.onResume(this);
        }
        if (this.unlockManager != null) {
            // Lifts an expired video limit when the user comes back, because the alarm only posts
            // a reminder.
            this.unlockManager.resetLimit();
        }
    }

    protected void dropAppPromo() {
    }

    protected boolean isAppPromoInstalled() {
        return false;
    }

    @Override
    public Payload transform(int command, Payload payload) {
        // Commands 98, 100, 101 and 102 act here and then still pass to the base class. Commands
        // 99 and 142 return the payload without passing it on, and unknown commands go straight to
        // the base class.
        switch (command) {
            default:
                break;
            case 98:
                this.dropAppPromo();
                break;
            case 99:
                return payload.putBoolean(this.isAppPromoInstalled());
            case 100:
                this.runOnUiThread(ShowBannerTask.of(this));
                break;
            case 101:
                this.runOnUiThread(HideBannerTask.of(this));
                break;
            case 102:
                this.runOnUiThread(ResumeAdTask.of(this));
                break;
            case 142:
                // The payload's string is the video name that consumeUnlock later logs.
                this.unlockManager.requestUnlock(UnlockController.UnlockType.VIDEO, payload.getString());
                return payload;
        }
        return super.transform(command, payload);
    }

    protected static BaseAd.AdRequestBuilder bannerRequest() {
        return new BaseAd.AdRequestBuilder().with("color_bg", "000000").with("color_text", "ffffff").with("color_url", "cea471");
    }
}
