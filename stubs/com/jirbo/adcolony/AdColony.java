// Stand-in for the AdColony SDK (com.jirbo.adcolony): reports each configured zone available (or
// unavailable when noFill is set) to the availability listeners, on the main thread.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdColony {

    /** Stand-in switch: when set, the network has no ad for any zone. */
    public static boolean noFill;

    /** The zones set up as rewarded (V4VC) on the network's side. */
    public static final Set<String> V4VC_ZONES = new HashSet<String>();

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static AdColonyV4VCListener v4vcListener;

    static List<String> zoneIds = new ArrayList<String>();

    public static void a(String customId) {
    }

    public static void a(AdColonyV4VCListener listener) {
        v4vcListener = listener;
    }

    public static void setDeviceID(String deviceId) {
    }

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        AdColony.zoneIds = Arrays.asList(zoneIds);
    }

    public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
        for (final String zoneId : zoneIds) {
            MAIN.post(() -> listener.onAdColonyAdAvailabilityChange(!noFill, zoneId));
        }
    }

    public static boolean isZoneV4VC(String zoneId) {
        return V4VC_ZONES.contains(zoneId);
    }
}
