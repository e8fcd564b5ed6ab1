/*
 * Wraps AdColony's V4VC rewarded video for the video adapter base class and registers itself
 * through AdColony.a when constructed. Both showAdIfReady and each finished ad build a new
 * AdColonyV4VCAd for the first placement id not marked unavailable, so the adapter cycles through
 * placementIds. Availability arrives through a(boolean, String). The autoShow flag decides whether
 * c() runs right after a(Activity) shows the ad or later from the start callback a().
 */
package com.fyber.mediation.adcolony.video;

import android.app.Activity;

import com.fyber.ads.videos.mediation.VideoAdapter;
import com.fyber.ads.videos.mediation.VideoResult;
import com.fyber.mediation.adcolony.AdColonyMediationAdapter;
import com.fyber.utils.Logger;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.util.ArrayList;
import java.util.List;

/**
 * Mediated AdColony's Rewarded Video Ads Adapter.
 */
public final class AdColonyRewardedVideoAdapter extends VideoAdapter<AdColonyMediationAdapter> implements AdColonyAdListener, AdColonyV4VCListener {

    private Boolean autoShow;

    private AdColonyV4VCAd rewardedVideo;

    private List<String> placementIds;

    private List<String> unavailablePlacementIds;

    /**
     * Latest report from any placement, not tied to the ad that is current.
     */
    private boolean available = false;

    public AdColonyRewardedVideoAdapter(AdColonyMediationAdapter mediationAdapter, List<String> placementIds,
                                        boolean autoShow) {
        super(mediationAdapter);
        AdColony.a(this);
        this.autoShow = autoShow;
        this.placementIds = placementIds;
        unavailablePlacementIds = new ArrayList<String>();
    }

    @Override
    public final void showAdIfReady() {
        // The ad is rebuilt before the check, so rewardedVideo is never null at the test, but
        // available still reflects an earlier report.
        requestNextPlacement();

        if (available && rewardedVideo.c()) {
            a(VideoResult.Success);
            rewardedVideo.c(autoShow);
        } else {
            // Clearing it makes a following a(Activity) take the e() branch.
            rewardedVideo = null;
            a(VideoResult.NoVideoAvailable);
        }
    }

    @Override
    public final void a(Activity activity) {
        if (rewardedVideo != null) {
            rewardedVideo.j();
            // Only one path calls c(): this one when autoShow is true, or the start callback a()
            // when it is false.
            if (autoShow) {
                c();
            }
        } else {
            e();
        }
    }

    @Override
    public final void a(AdColonyV4VCReward reward) {
        if (reward.a()) {
            // reward user
            b();
        }
    }

    @Override
    public final void a(AdColonyAd value) {
        if (value.b()) {
            e();
        } else {
            d();
        }
        // The finished ad is dropped, and a new one is prepared for the next placement in the
        // rotation.
        rewardedVideo = null;
        requestNextPlacement();
    }

    @Override
    public final void a() {
        if (!autoShow) {
            c();
        }
    }

    private void requestNextPlacement() {
        //clear unavailable placements after we tried all placements
        if (unavailablePlacementIds.containsAll(placementIds)) {
            // Example: with placementIds [A, B], unavailable [A] selects B; once B is reported,
            // the list holds both ids and is cleared, so A comes next.
            unavailablePlacementIds.clear();
        }

        //try to get placement
        String placementId = null;
        // With an empty placementIds list, placementId stays null and is passed to the constructor
        // as it is.
        for (String s : placementIds) {
            //find only available placements
            if (!unavailablePlacementIds.contains(s)) {
                placementId = s;
                break;
            }
        }

        Logger.d(getClass().getSimpleName(), "Got zone id for rewarded video: " + placementId);
        rewardedVideo = new AdColonyV4VCAd(placementId).a(this);
    }

    public final void a(boolean newIsAvailable, String availablePlacementId) {
        available = newIsAvailable;

        if (!newIsAvailable) {
            Logger.b(f(), "Video is not available");
            unavailablePlacementIds.add(availablePlacementId);
        }
    }

}
