/*
 * Sets up the free Google Play build of the piano activity around ads. onCreate loads and shows a
 * cross-promotion, createPlatform reports the store and tablet status, and attachLayout builds a
 * fresh ad rotator with Fyber interstitial and rewarded video slots. When no turbo install is
 * found, attachLayout also adds two top banners and a delayed interstitial. onStart hands the
 * rotator to the promo manager, and onActivityResult turns a finished rewarded video into a
 * consumed unlock.
 */
package com.dradario.piano;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.fyber.utils.a_2;
import com.dradario.android.advt.AdError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.AdRotator;
import com.dradario.android.advt.BaseAd;
import com.dradario.android.advt.BaseAdvt;
import com.dradario.android.advt.BannerAd;
import com.dradario.android.advt.a.AdMobAdvt;
import com.dradario.android.advt.apprelated.ApprelatedAdvt;
import com.dradario.android.advt.fyber.FyberVcsAd;
import com.dradario.android.advt.fyber.RetryFyberAd;
import com.dradario.android.advt.internal.AppPromoAd;
import com.dradario.android.advt.internal.AppPromoContent;
import com.dradario.common.settings.Payload;
import com.dradario.common.settings.StoreConfig;
import com.dradario.christmas.piano.R;
import com.dradario.custoppromos.PromoManager;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.device.TurboChecker;
import com.dradario.piano.ads.InterstitialAdapter;
import com.dradario.piano.unlock.UnlockController;
import com.dradario.realpiano.FreeActivity;

/**
 * Activity for free google play version
 */
public class GoogleFreeActivity extends FreeActivity {
    private static final String TAG = GoogleFreeActivity.class.getSimpleName();
    /**
     * Within this class, onCreate assigns it and dropAppPromo clears it. Its content's package
     * name is what isAppPromoInstalled checks.
     */
    protected AppPromoAd adManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With turbo installed nothing below runs, so adManager stays null and isAppPromoInstalled
        // returns false.
        boolean turbo = TurboChecker.isTurboInstalled(this);

        if (turbo) {
            return;
        }

        adManager = new AppPromoAd(this);
        adManager.enableDebug();
        AppPromoContent content = new AppPromoContent();
        content.setKeywords(new String[]{"jigsaw", "puzzle"});
        content.setPackageName("com.gimart.puzzles");
        // This reads the package name set on the line above, so the two calls must stay in this
        // order.
        content.setClickUrl("market://details?id=" + content.getPackageName());
        // The content goes into the request under the key app_promo_content, and show is called on
        // the same manager right after loading is requested.
        adManager.loadWithParams(new BaseAd.AdRequestBuilder()
                .with("app_promo_content", content));
        adManager.show(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PromoManager promoManager = PromoManager.getInstance(this);
        // This runs on every start and wraps whatever rotator advt holds at that moment.
        promoManager.registerPromoHandler(PromoTypes.PromoType.Interstitial, new InterstitialAdapter(this, advt));
    }

    @Override
    protected final StoreConfig createPlatform() {
        StoreConfig config = new StoreConfig();
        config.store = StoreConfig.StoreType.GOOGLE_PLAY;
        config.debug = false;
        config.testMode = false;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // widthPixels is an int and xdpi a float, so the division is done in floating point.
        // Example: 1080 by 1920 pixels at 480 dpi is 2.25 by 4 inches, a diagonal of about 4.59,
        // so only the resource flag could mark such a device as a tablet.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        // tablet is true when the tablet resource flag is set or the diagonal is over 5.9 inches.
        double screenInches = Math.sqrt(x + y);

        // decide whether it is a tablet or not
        config.tablet = getResources().getBoolean(R.bool.tablet) || screenInches > 5.9;
        return config;
    }

    @Override
    protected final void attachLayout(RelativeLayout rootLayout) {
        // The turbo check is made again here rather than taken from onCreate, so the banners and
        // the rotator's enabled state follow its value at layout time.
        boolean turbo = TurboChecker.isTurboInstalled(this);
        String fyberSecurityToken = getString(R.string.fyber_security_token);
        String fyberId = getString(R.string.fyber_id);

        AdMobAdvt admobAd = new AdMobAdvt(this);
        admobAd.setAdUnitId(getString(R.string.admob_publisher_id));
        admobAd.markShown(true);

        ApprelatedAdvt apprelatedAd = new ApprelatedAdvt(this);
        apprelatedAd.setPublisherId("YOUR_APPRELATED_PUBLISHER_ID");

        // The interstitial and the rewarded video share one security token and one placement id
        // from resources.
        RetryFyberAd fallbackInterstitialAd = new RetryFyberAd(this, fyberSecurityToken);
        fallbackInterstitialAd.loadPlacement(fyberId);
        fallbackInterstitialAd.markShown(true);

        FyberVcsAd fallbackVideoAd = new FyberVcsAd(this, fyberSecurityToken);
        fallbackVideoAd.loadPlacement(fyberId);
        fallbackVideoAd.markShown(true);
        fallbackVideoAd.setListener(new AdvtListener() {
            @Override
            public void onAdFailedToLoad(BaseAd ad, AdError error) {
                super.onAdFailedToLoad(ad, error);
                // Only NO_FILL refreshes the mode list, but every load failure, whatever its
                // error, schedules another rewarded video attempt 5000 ms later on the layout's
                // queue.
                if (error == AdError.NO_FILL) {
                    if (modeAdapter != null) {
                        modeAdapter.refresh();
                    }
                }

                // The method reference reads the advt field when this callback runs, so it binds
                // the rotator assigned at that time, not the one present when the listener was
                // built.
                final Runnable launchAd = advt::showRewardedVideo;

                rootLayout.postDelayed(launchAd, 5000);
            }

            @Override
            public void onAdFailedToShow(BaseAd ad, AdError error) {
                super.onAdFailedToShow(ad, error);

                // No fill or a network error refreshes the mode list and shows an "ad not available"
                // dialog; any other show failure retries the video at once.
                if (error == AdError.NO_FILL || error == AdError.NETWORK_ERROR) {
                    if (error == AdError.NO_FILL || error == AdError.NETWORK_ERROR) {
                        if (modeAdapter != null) {
                            modeAdapter.refresh();
                        }

                        // runOnUiThread builds and shows the dialog on the main thread, where
                        // Android dialogs must be shown.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(GoogleFreeActivity.this)
                                        .setMessage(R.string.ad_is_not_available)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .create().show();
                            }
                        });
                    }
                } else {
                    final Runnable launchAd = new Runnable() {
                        @Override
                        public void run() {
                            advt.showRewardedVideo();
                        }
                    };

                    // post queues this retry with no delay, unlike the 5000 ms wait after a load
                    // failure.
                    rootLayout.post(launchAd);
                }
            }
        });

        // Both banners share this one params object, which is full width, of wrapped height,
        // pinned to the top and centred.
        RelativeLayout.LayoutParams bannerLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bannerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Each call replaces advt with a new rotator, and banners start out disabled.
        advt = new AdRotator();
        advt.setBannersEnabled(false);
        // The Fyber ads go into the rotation lists here; the AdMob and Apprelated banners are
        // added to the layout and the rotation only when turbo is absent.
        advt.setInterstitials(new BaseAdvt[]{fallbackInterstitialAd});
        advt.setRewardedVideos(new BaseAdvt[]{fallbackVideoAd});
        advt.setEnabled(turbo == false);
        if (!turbo) {
            // create banner
            rootLayout.addView(admobAd.getAd(), bannerLayout);
            rootLayout.addView(apprelatedAd.getAd(), bannerLayout);

            advt.setBanners(apprelatedAd, admobAd);
            advt.setSizeListener(new BannerAd.SizeListener() {
                @Override
                public void onSizeChanged(int size) {
                    // Keeps the list margins in step with the banner's current size.
                    updateListMargins(size);
                }
            });

            // show banner, then schedule an interstitial
            advt.showBanner(bannerRequest());
            final Runnable showInterstitial = new Runnable() {
                @Override
                public void run() {
                    // The cast fixes which showInterstitial overload receives the null argument.
                    advt.showInterstitial((BaseAd.AdRequestBuilder) null);
                }
            };

            rootLayout.postDelayed(showInterstitial, 5000);
        }
    }


    @Override
    protected final void dropAppPromo() {
        // After this, isAppPromoInstalled always returns false.
        if (adManager != null) {
            adManager = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The mode list is refreshed on every result, including cancelled ones, before the result
        // and request codes are checked.
        if (modeAdapter != null) {
            modeAdapter.refresh();
        }

        // check the result
        if (resultCode == RESULT_OK) {
            // check the request code
            switch (requestCode) {
                // For a rewarded video result, the intent must carry an ENGAGEMENT_STATUS extra,
                // because a switch on a null String throws NullPointerException. Any status other
                // than the three handled does nothing.
                case 667:
                    // rewarded video engagement result
                    switch (data.getStringExtra("ENGAGEMENT_STATUS")) {
                        case "CLOSE_FINISHED":
                            a_2.c(TAG, "The video has finished after completing. The user will be rewarded.");
                            if (unlockManager != null) {
                                // Each finished video consumes an unlock; only a VIDEO unlock
                                // leads on to openMenu.
                                int type = unlockManager.consumeUnlock();
                                // Unlock types other than VIDEO are consumed with no further
                                // action.
                                switch (type) {
                                    case UnlockController.UnlockType.VIDEO:
                                        openMenu();
                                        break;
                                }
                            }
                            break;
                        case "CLOSE_ABORTED":
                            a_2.c(TAG, "The video has finished before completing. The user might have aborted it, either explicitly (by tapping the close button) or implicitly (by switching to another app) or it was interrupted by an asynchronous midiEvent like an incoming phone call.");
                            break;
                        case "ERROR":
                            a_2.c(TAG, "The video was interrupted or failed to play due to an error.");
                            break;
                    }
                    break;
                case 668:
                    // Request 668 shows an interstitial once the launched activity returns
                    // RESULT_OK.
                    advt.showInterstitial((BaseAd.AdRequestBuilder) null);
                    break;
            }
        }
    }

    @Override
    protected final boolean isAppPromoInstalled() {
        // Returns true only when a promo manager exists and the package named in its content is
        // installed.
        return adManager != null &&
                isPackageInstalled(adManager.getContent().getPackageName());
    }

    @Override
    public final Payload transform(int msgId, Payload payload) {
        // Passes every message to the parent unchanged.
        return super.transform(msgId, payload);
    }
}
