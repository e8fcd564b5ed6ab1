/*
 * Plugs the AdColony SDK into mediation for interstitials and rewarded video. startAdapter checks
 * the OS level and reads the app id and both zone-id lists. If they pass, it posts the AdColony
 * setup to the main thread, where the per-format controllers are built and this class registers
 * for availability changes. Each availability callback is routed to a controller by the zone type
 * AdColony reports, checked against the configured lists.
 */
package com.fyber.mediation.adcolony;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.banners.adapters.BannerAdapter;
import com.fyber.ads.interstitials.adapters.InterstitialAdapter;
import com.fyber.ads.videos.adapters.VideoAdapter;
import com.fyber.mediation.AdapterBase;
import com.fyber.mediation.adcolony.interstitial.AdColonyInterstitialAdapter;
import com.fyber.mediation.adcolony.video.AdColonyRewardedVideoAdapter;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.utils.Logger;
import com.fyber.utils.StringUtils;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The version here matches the string returned by getSdkVersion, so both must change together.
 */
@AdapterDefinition(name = "AdColony", sdkFeatures = {"banners", "blended"}, version = "2.3.6-r2", apiVersion = 5)
public class AdColonyMediationAdapter extends AdapterBase implements AdColonyAdAvailabilityListener {

    public static final String TAG = AdColonyMediationAdapter.class.getSimpleName();

    // Both controllers stay null until the task posted by startAdapter runs, and one stays null
    // for good if its zone list is empty, so the getters can return null.
    private AdColonyInterstitialAdapter interstitialController;

    private AdColonyRewardedVideoAdapter rewardedVideoController;

    private Map<String, Object> requestParams;

    // Filled by loadZoneIds in startAdapter; the availability callback uses them to spot zones
    // configured under the wrong format.
    private List<String> interstitialZoneIds;
    private List<String> rewardedZoneIds;

    /**
     * handler for the main thread looper
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    public final String getName() {
        return "AdColony";
    }

    @Override
    public final String getSdkVersion() {
        return "2.3.6-r2";
    }

    @Override
    public final VideoAdapter getRewardedVideoAdapter() {
        return rewardedVideoController;
    }

    @Override
    public final BannerAdapter<AdColonyMediationAdapter> getBannerAdapter() {
        return null;
    }

    @Override
    public final InterstitialAdapter getInterstitialAdapter() {
        return interstitialController;
    }

    @Override
    public final boolean startAdapter(final Activity activity, Map<String, Object> requestParams) {
        // SDK_INT 14 is Android 4.0; older devices stop here before any parameter is read.
        if (Build.VERSION.SDK_INT < 14) {
            Logger.info(TAG, "AdColony requires Android Version 4.0.0\nThe mediation adapter will not be started");
            return false;
        }

        // store the request parameters
        this.requestParams = requestParams;

        Logger.debug(TAG, "Starting AdColony adapter");

        // get the parameters
        final String appId = getParameter(this.requestParams, "app.id", String.class);

        // load the zone ids
        interstitialZoneIds = loadZoneIds("zone.ids.interstitial");
        // loadZoneIds reads the requestParams field rather than taking the map, so the field must
        // be stored before these calls.
        rewardedZoneIds = loadZoneIds("zone.ids.rewarded.video");

        final String clientOptions = getParameter(this.requestParams, "client.options", String.class);

        // Rewarded zones come first, then interstitial ones: rewarded [r1] and interstitial [i1,
        // i2] give [r1, i1, i2], the array later passed to AdColony.configure. An empty union
        // fails before the app id is checked.
        final List<String> allZoneIds = new ArrayList<String>();
        allZoneIds.addAll(rewardedZoneIds);
        allZoneIds.addAll(interstitialZoneIds);
        if (allZoneIds.isEmpty()) {
            Logger.error(TAG, "At least one Zone ID must be provided! Adapter won't start.");
            return false;
        }

        // validate the app id
        if (StringUtils.isEmpty(appId)) {
            Logger.error(TAG, "App Id is not provided! Adapter won't start");
            return false;
        }

        // The setup runs later on the main thread, so true is returned before configure is called
        // or any controller exists.
        mainHandler.post(new Runnable() {

            @Override
            public final void run() {
                // configure the AdColony
                AdColony.a(getUserId());
                // The device id is set only when non-empty, and always before configure.
                String deviceId = getParameter(AdColonyMediationAdapter.this.requestParams, "device.id", String.class);
                if (StringUtils.isNotEmpty(deviceId)) {
                    AdColony.setDeviceID(deviceId);
                }
                AdColony.configure(activity, clientOptions, appId, allZoneIds.toArray(new String[allZoneIds.size()]));
                // create the interstitial adapter instance
                if (!interstitialZoneIds.isEmpty()) {
                    interstitialController = new AdColonyInterstitialAdapter(AdColonyMediationAdapter.this,
                            interstitialZoneIds);
                }
                if (!rewardedZoneIds.isEmpty()) {
                    // create the rewarded video adapter instance
                    rewardedVideoController = new AdColonyRewardedVideoAdapter(
                            AdColonyMediationAdapter.this,
                            rewardedZoneIds,
                            getParameter(AdColonyMediationAdapter.this.requestParams, "with.confirmation.dialog", false, Boolean.class));
                }
                AdColony.addAdAvailabilityListener(AdColonyMediationAdapter.this);
            }
        });

        return true;
    }

    @Override
    public final void onAdColonyAdAvailabilityChange(boolean isAdColonyAdAvailable, String zoneId) {
        Logger.debug("AdColony", "Availability change for zone " + zoneId + "  with value: " + isAdColonyAdAvailable);

        // AdColony's own V4VC flag picks the format, not the configured lists; a zone found in the
        // other format's list is only logged and reaches no controller.
        if (AdColony.isZoneV4VC(zoneId)) {
            //ZoneID is Rewarded Video.
            Logger.debug("AdColony", "ZoneID '" + zoneId + "' is rewarded video.");
            if (interstitialZoneIds.contains(zoneId)) {
                Logger.warn("AdColony", "ZoneID '" + zoneId + "' is rewarded video, but passed as interstitial, please check your configuration.");
            } else {
                rewardedVideoController.a(isAdColonyAdAvailable, zoneId);
            }
        } else {
            //ZoneID is Interstitial
            Logger.debug("AdColony", "ZoneID '" + zoneId + "' is interstitial.");
            if (rewardedZoneIds.contains(zoneId)) {
                Logger.warn("AdColony", "ZoneID '" + zoneId + "' is interstitial, but passed as rewarded video, please check your configuration.");
            } else {
                interstitialController.a(isAdColonyAdAvailable, zoneId);
            }
        }
    }

    // Accepts the value either as a String[], keeping non-empty entries, or as one comma-separated
    // String. {"a", "", "b"} gives [a, b] and "a,b" gives [a, b]; a missing or empty value gives
    // an empty list.
    private List<String> loadZoneIds(String zoneParamKey) {
        // get the parameters
        List<String> selectedZoneIds = new LinkedList<String>();
        String[] zoneIdsFromArray = getParameter(requestParams, zoneParamKey, String[].class);
        // if it is an array, keep its non-empty entries
        if (zoneIdsFromArray != null) {
            for (String zoneId : zoneIdsFromArray) {
                if (StringUtils.isNotEmpty(zoneId)) {
                    selectedZoneIds.add(zoneId);
                }
            }
        } else {
            String zoneIdsCsv = getParameter(requestParams, zoneParamKey, String.class);
            if (StringUtils.isNotEmpty(zoneIdsCsv)) {
                // Arrays.asList returns a fixed-size list backed by the split array.
                selectedZoneIds = Arrays.asList(zoneIdsCsv.split(","));
            }
        }
        Logger.debug("AdColony", "selected zone id: " + zoneParamKey + "; " + Arrays.toString(selectedZoneIds.toArray()));
        return selectedZoneIds;
    }
}
