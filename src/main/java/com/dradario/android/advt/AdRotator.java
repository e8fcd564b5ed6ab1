/*
 * Rotates among several ads of each format. An index per format picks the ad in use, and the
 * rotator sets itself as that ad's listener. When a banner that is not shown fails to load, the
 * index moves to the next banner and the last request is tried again. Interstitials advance the
 * same way, and a closed interstitial starts loading again at once. Banner height goes to a
 * SizeListener while banners are running. The arrays must be set through the setters before any
 * show call, and onResume gives the ads their activity.
 */
package com.dradario.android.advt;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdRotator extends AdvtListener {

    /*          Min counters section(Start)             */
    private final AtomicInteger bannerIndex = new AtomicInteger(0);
    /**
     * Index into interstitials; reset to 0 by setInterstitials and moved on only by a load
     * failure.
     */
    private final AtomicInteger interstitialIndex = new AtomicInteger(0);
    private final AtomicInteger videoIndex = new AtomicInteger(0);

    private BannerAd.SizeListener sizeListener;
    private AdvtListener listener;

    /**
     * showBanners hides every banner except the one at bannerIndex, so only one is visible at a
     * time.
     */
    private BannerAd[] banners;
    private BaseAdvt[] interstitials;
    private BaseAdvt[] rewardedVideos;


    private boolean bannersEnabled = true;
    private boolean interstitialsEnabled = true;
    private boolean videosEnabled = true;

    /**
     * Last requests given to showBanner and showInterstitial, reused when a failure moves on to
     * the next ad or a closed interstitial is loaded again.
     */
    private BaseAd.AdRequestBuilder bannerRequest;
    private BaseAd.AdRequestBuilder interstitialRequest;

    /**
     * True between showBanners and hideBanners. A banner that finishes loading is put on screen
     * only while this is set, and size changes are reported only then.
     */
    private boolean running;

    /**
     * Last measured size of the current banner; 0 by 0 when its view has no width or height yet.
     */
    private final Point bannerSize = new Point(0, 0);

    /*          Load section(Start)                 */
    public final void showBanner(BaseAd.AdRequestBuilder builder) {
        // When banners are disabled the call does nothing, even if no banners are set.
        if (bannersEnabled) {
            if (!hasBanners()) throw new IllegalStateException("Have no banners, call #setBanners(Banners..) first");
            bannerRequest = builder;
            final BannerAd bannerAd = banners[bannerIndex.get()];
            bannerAd.setListener(this);
            bannerAd.loadWithParams(builder);
        }
    }

    public final void setListener(final AdvtListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdLoaded(final BaseAd advt) {
        super.onAdLoaded(advt);
        // A banner loaded while running replaces the one on screen through showBanners; one loaded
        // while hidden waits for the next showBanners call.
        if (advt instanceof BannerAd && running)
            showBanners();

        if (listener != null)
            listener.onAdLoaded(advt);
    }

    @Override
    public final void onAdFailedToLoad(final BaseAd advt, final AdError error) {
        super.onAdFailedToLoad(advt, error);
        if (advt instanceof BannerAd) {
            final BannerAd bannerAd = (BannerAd) advt;
            // Only a banner that is not on screen moves the rotation on. With 3 banners, a failure
            // at index 2 sets the index to 0 and loads banner 0 with the same request. With one
            // banner, that same banner is loaded again.
            if (!bannerAd.isShown()) {
                bannerIndex.set(nextIndex(bannerIndex.get(), banners.length));
                showBanner(bannerRequest);
            }
            // Measured even after a failure, so a banner left without a size reports height 0
            // while running.
            updateBannerSize(bannerAd, sizeListener);
        } else if (advt instanceof BaseAdvt) {
            // An ad still loading or already shown keeps its place. Otherwise the interstitial
            // index advances and the stored interstitial request is loaded on the next one.
            if (!((BaseAdvt) advt).isLoading() && !advt.isShown()) {
                interstitialIndex.set(nextIndex(interstitialIndex.get(), interstitials.length));
                showInterstitial(interstitialRequest);
            }
        }

        if (listener != null)
            listener.onAdFailedToLoad(advt, error);
    }

    @Override
    public final void onAdOpened(final BaseAd advt) {
        super.onAdOpened(advt);
        if (listener != null)
            listener.onAdOpened(advt);
    }

    @Override
    public final void onAdFailedToShow(final BaseAd advt, final AdError error) {
        super.onAdFailedToShow(advt, error);
        if (listener != null)
            listener.onAdFailedToShow(advt, error);
    }

    @Override
    public final void onAdClosed(final BaseAd advt) {
        super.onAdClosed(advt);
        // Starts loading the interstitial at the current index again with the stored request, so
        // one is loading before the next show call.
        if (advt instanceof BaseAdvt) {
            showInterstitial(interstitialRequest);
        }
        if (listener != null)
            listener.onAdClosed(advt);
    }

    /*          Update banner sizes(Start)     */
    protected final void updateBannerSize(final BannerAd bannerAd, final BannerAd.SizeListener sizeListener) {
        // A width or height of zero or less counts as not laid out, and both are then recorded as
        // 0.
        final View view = bannerAd instanceof BannerAd ? (View) bannerAd.getAd() : null;
        if (view != null) {
            int width;
            int height;
            width = view.getWidth();
            height = view.getHeight();
            if (width <= 0 || height <= 0) {
                width = 0;
                height = 0;
            }

            // Outside showBanners the size is still stored but not reported.
            if (running && sizeListener != null)
                sizeListener.onSizeChanged(height);

            bannerSize.set(width, height);
        }
    }

    /*          Interstitials section(Start)           */
    public final void showInterstitial(BaseAd.AdRequestBuilder builder) {
        if (interstitialsEnabled) {
            // Throws only while interstitials are enabled; with none set, the rotator must be
            // disabled or given some through setInterstitials first.
            if (!hasInterstitials()) throw new IllegalStateException("Have no interstitials, call #setBanners(Banners..) first");
            this.interstitialRequest = builder;
            final BaseAdvt interstitial = interstitials[interstitialIndex.get()];
            interstitial.setListener(this);
            interstitial.loadWithParams(builder);
        }
    }

    /*          Videos section(Start)                */

    public final void showRewardedVideo() {
        if (videosEnabled) {
            if (!hasRewardedVideos()) throw new IllegalStateException("Have no rewarded videos, call #setRewardedVideos(videos..) first");
            // Loads with no request parameters, using the current video index, which no method
            // here advances.
            rewardedVideos[this.videoIndex.get()].load();
        }
    }

    /**
     * Wraps to 0 at max: nextIndex(0, 2) is 1 and nextIndex(1, 2) is 0.
     */
    private static int nextIndex(int index, final int max) {
        index++;
        if (index >= max) index = 0;
        return index;
    }

    public final void showBanners() {
        // Set before the enabled check, so running becomes true even when banners are disabled.
        running = true;
        if (bannersEnabled) {
            if (!hasBanners()) throw new IllegalStateException("Have no banners, call #setBanners(Banners..) first");

            final int banIndex = this.bannerIndex.get();
            for (int i = 0; i < banners.length; i++)
                if (banIndex != i)
                    banners[i].hide();

            final BannerAd banner = banners[banIndex];
            if (banner != null) {
                // showCurrent uses the activity last given through onResume or the ad's
                // constructor.
                banner.showCurrent();

                final View view = (View) banner.getAd();
                final Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        updateBannerSize(banner, sizeListener);
                    }
                };

                // The view is measured on its next pre-draw, after layout has given it a size; the
                // listener removes itself so it runs once.
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (action != null) action.run();
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
            }
        }
    }

    public final void hideBanners() {
        running = false;
        if (banners != null) {
            for (BannerAd bannerAd : banners)
                bannerAd.hide();
        }
        // Height 0 is reported even when no banners were ever set.
        if (sizeListener != null) sizeListener.onSizeChanged(0);
    }

    /**
     * Show interstitial if available
     */
    public final void showInterstitial(Activity activity) {
        if (interstitialsEnabled) {
            if (!hasInterstitials()) throw new IllegalStateException("Have no interstitials, call #setInterstitials(Banners..) first");
            final BaseAdvt interstitial = interstitials[this.interstitialIndex.get()];
            // Shows whatever interstitial sits at the index without loading it; loading is done by
            // showInterstitial with a request builder.
            if (interstitial != null) interstitial.show(activity);
        }
    }

    /**
     * Show rewarded video if available
     */
    public final void showRewardedVideo(Activity activity) {
        if (videosEnabled) {
            if (!hasRewardedVideos()) throw new IllegalStateException("Have no rewarded videos, call #setRewardedVideos(videos..) first");
            final BaseAdvt video = rewardedVideos[this.videoIndex.get()];
            if (video != null) video.show(activity);
        }
    }

    /*          Lifecycle section(Start)            */
    public final void onResume(Activity activity) {
        // Points every ad at the resumed activity. A null activity leaves the old references in
        // place. Banners also start again what onPause stopped.
        if (this.banners != null)
            for (final BannerAd bannerAd : banners) {
                bannerAd.setActivity(activity);
                bannerAd.onResume();
            }

        if (this.interstitials != null)
            for (final BaseAdvt interstitial : interstitials)
                interstitial.setActivity(activity);
    }

    /**
     * Only banners and interstitials get pause and destroy calls; rewarded videos do not.
     */
    public final void onPause() {
        if (this.banners != null)
            for (final BannerAd bannerAd : banners)
                bannerAd.onPause();

        if (this.interstitials != null)
            for (final BaseAdvt interstitial : interstitials)
                interstitial.onPause();
    }

    public final void onDestroy() {
        if (this.banners != null)
            for (final BannerAd bannerAd : banners)
                bannerAd.onDestroy();

        if (this.interstitials != null)
            for (final BaseAdvt interstitial : interstitials)
                interstitial.onDestroy();
    }

    public final void setBanners(BannerAd... banners) {
        // Copies the array and restarts the rotation at the first banner; a null array throws
        // here.
        this.banners = Arrays.copyOf(banners, banners.length);
        this.bannerIndex.set(0);
    }

    private boolean hasBanners() {
        return this.banners != null && this.banners.length > 0;
    }

    public final void setInterstitials(BaseAdvt... interstitials) {
        this.interstitials = Arrays.copyOf(interstitials, interstitials.length);
        interstitialIndex.set(0);
    }

    private boolean hasInterstitials() {
        return this.interstitials != null && this.interstitials.length > 0;
    }

    public final void setRewardedVideos(BaseAdvt... videos) {
        this.rewardedVideos = videos;
        this.videoIndex.set(0);
    }

    private boolean hasRewardedVideos() {
        return this.rewardedVideos != null && this.rewardedVideos.length > 0;
    }

    public final void setBannersEnabled(boolean enabled) {
        bannersEnabled = enabled;
    }

    public final void setSizeListener(BannerAd.SizeListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Disabling makes every show and load call here do nothing, including the checks that throw
     * when no ads are set.
     */
    public final void setEnabled(boolean enabled) {
        bannersEnabled = enabled;
        interstitialsEnabled = enabled;
        videosEnabled = enabled;
    }
}
