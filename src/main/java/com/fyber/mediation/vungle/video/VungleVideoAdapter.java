/*
 * Connects the VunglePub singleton to the mediation VideoAdapter. Availability checks and play
 * requests both ask VunglePub whether an ad is playable, and a play request with none playable
 * reports a video error. As an EventListener it reports ad start as started. Ad end counts as
 * finished only for a successful view, otherwise as aborted. The other Vungle callbacks are
 * ignored.
 */
package com.fyber.mediation.vungle.video;

import android.app.Activity;

import com.fyber.ads.videos.mediation.VideoAdapter;
import com.fyber.ads.videos.mediation.VideoResult;
import com.fyber.mediation.vungle.VungleMediationAdapter;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

/**
 * Vungle video adapter.
 */
public final class VungleVideoAdapter extends VideoAdapter<VungleMediationAdapter> implements EventListener {
    public VungleVideoAdapter(final VungleMediationAdapter adProvider) {
        super(adProvider);
    }

    @Override
    public final void checkAvailability() {
        reportAvailability(VunglePub.getInstance().isAdPlayable() ? VideoResult.Success : VideoResult.NoVideoAvailable);
    }

    @Override
    public final void playVideo(final Activity activity) {
        VunglePub vunglePub = VunglePub.getInstance();
        if (vunglePub.isAdPlayable()) {
            vunglePub.playAd();
        } else {
            notifyVideoError();
        }
    }

    @Override
    public final void onAdEnd(final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
        // The call-to-action flag plays no part; only wasSuccessfulView decides between finished
        // and aborted.
        if (wasSuccessfulView) {
            notifyVideoFinished();
        } else {
            notifyVideoAborted();
        }
    }

    @Override
    public final void onAdStart() {
        notifyVideoStarted();
    }

    @Override
    public final void onAdUnavailable(final String reason) {
    }

    @Override
    public final void onVideoView(final boolean isCompletedView, final int watchedMillis, final int videoDurationMillis) {
    }

    @Override
    public final void onAdPlayableChanged(final boolean isAdPlayable) {
    }
}
