/*
 * Wraps the AdColony video ad as an interstitial: it picks a zone id, builds an AdColonyVideoAd
 * with this object as listener, and reports each outcome through the inherited single-letter
 * methods. The zone comes from the "tpn_placement_id" entry of h(), or from the first configured
 * placement id not yet marked unavailable when StringUtils.a accepts that entry. Availability
 * reports to a(boolean, String) fill unavailablePlacementIds and placementAvailability, which the
 * next request reads. The adShown flag links the start callback a() to the finish callback
 * a(AdColonyAd).
 */
package com.fyber.mediation.adcolony.interstitial;

import android.app.Activity;
import android.content.Context;

import com.fyber.ads.interstitials.mediation.InterstitialAdapter;
import com.fyber.mediation.adcolony.AdColonyMediationAdapter;
import com.fyber.utils.Logger;
import com.fyber.utils.StringUtils;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mediated Adcolony Interstitial Ads Adapter
 */
public final class AdColonyInterstitialAdapter extends InterstitialAdapter<AdColonyMediationAdapter> implements AdColonyAdListener {

    private static String logTag = "Interstitial Adapter";

    private AdColonyVideoAd interstitialVideo;

    private List<String> placementIds;

    /**
     * Last availability reported for each zone id; a(Context) treats an id with no entry as
     * unavailable.
     */
    private HashMap<String, Boolean> placementAvailability;

    /**
     * Ids in the order they were reported unavailable; an id can appear more than once because
     * additions are not checked.
     */
    private List<String> unavailablePlacementIds;

    private String zoneId;

    /**
     * Set by the start callback and reset at every request, so a finished ad can be told apart
     * from one that never started.
     */
    private boolean adShown;

    /**
     * Holds the latest report for whichever placement sent it, not just for the current zone.
     */
    private boolean available;

    public AdColonyInterstitialAdapter(AdColonyMediationAdapter mediationAdapter, List<String> placementIds) {
        super(mediationAdapter);
        this.placementIds = placementIds;
        this.unavailablePlacementIds = new ArrayList<String>();
        placementAvailability = new HashMap<String, Boolean>();
        this.adShown = false;
        this.available = false;
    }

    @Override
    protected final void a(Context context) {

        // reset the adShown variable to false for the new request
        adShown = false;

        //clear unavailable placements after we tried all placements
        if (unavailablePlacementIds.containsAll(placementIds)) {
            // Example: with placementIds [A, B] and unavailable [A, B, A], the list is cleared and
            // A can be chosen again.
            unavailablePlacementIds.clear();
        }

        String zoneId = (String) h().get("tpn_placement_id");
        String placementId = null;

        if (StringUtils.a(zoneId)) {

            //try to get a placement id from the configured placement ids
            for (String s : placementIds) {
                //find only available placements
                if (!unavailablePlacementIds.contains(s)) {
                    placementId = s;
                    break;
                }
            }

            if (StringUtils.b(placementId)) {
                Logger.b(logTag, "No placement id found in context data, falling back to configs.");
            } else {
                a("Error: no placement id");
                Logger.d(logTag, "Ad request failed because there is no placement id to use in the ad request.");
                // The error is the whole answer; this.zoneId keeps the id from the previous
                // request.
                placementId = null;
                return;
            }
        } else {
            //use placementId provided by TPN provider
            placementId = zoneId;
        }

        if (placementId != null) {
            Logger.c(getClass().getSimpleName(), "Got zone id for interstitials: " + placementId);
            this.zoneId = placementId;
            interstitialVideo = new AdColonyVideoAd(placementId).a(this);
        }
        // The containsKey test comes first so that get never unboxes a null, which would throw
        // NullPointerException.
        if (placementAvailability.containsKey(this.zoneId) && placementAvailability.get(this.zoneId)) {
            c();
        } else {
            d();
        }
    }

    @Override
    protected final void a(Activity activity) {
        // All three conditions must hold; otherwise b is called, and a null video is also logged.
        if (interstitialVideo != null && interstitialVideo.c() && available) {
            interstitialVideo.f();
        } else {
            if (interstitialVideo == null) {
                Logger.a(logTag, "interstitialVideo is null");
            }
            b("No Video Available");
        }
    }

    @Override
    public final void a() {
        e();
        adShown = true;
    }

    @Override
    public final void a(AdColonyAd value) {
        // value.b() is tested first, so it wins even when value.a() is also true.
        if (value.b()) {
            b("No Fill");
        } else if (value.a() && !adShown) {
            b("Not Shown");
        } else {
            g();
        }
        // Dropping the ad makes a later a(Activity) call fail until a new request builds another.
        interstitialVideo = null;
    }

    /**
     * The reported id may not be the current zone; it is still stored for later requests.
     */
    public final void a(boolean newIsVideoAvailable, String availablePlacementId) {
        available = newIsVideoAvailable;
        if (!newIsVideoAvailable) {
            Logger.b(logTag, "Ad is not available");
            unavailablePlacementIds.add(availablePlacementId);
        }
        placementAvailability.put(availablePlacementId, newIsVideoAvailable);
    }

}
