/*
 * Runs, and prints the results of, each mediation adapter in Robolectric. For each adapter it
 * builds a settings map, starts the adapter, loads its interstitial and rewarded video and shows
 * what loaded, keeping the start result and every result in order. drive, activity and settings
 * are static and reused by MediationAdaptersTest.
 */
package com.fyber.mediation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.InterstitialResult;
import com.fyber.ads.VideoResult;
import com.fyber.ads.interstitials.adapters.InterstitialAdapter;
import com.fyber.ads.videos.adapters.VideoAdapter;
import com.fyber.g.callback.HandlerAdListener;
import com.fyber.listeners.AdListener2;
import com.fyber.listeners.Event2;
import com.fyber.mediation.adcolony.AdColonyMediationAdapter;
import com.fyber.mediation.applovin.AppLovinAdapter;
import com.fyber.mediation.chartboost.ChartboostAdapter;
import com.fyber.mediation.internal.InternalMediationAdapter;
import com.fyber.mediation.vungle.VungleMediationAdapter;
import com.jirbo.adcolony.AdColony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the Fyber SDK's part for each mediation adapter: starts it with its settings, asks it for
 * its interstitial and rewarded-video adapters, loads each and shows what became available, and
 * prints what the adapter reported. Run: mvn -B -q test -Dtest=FyberMediationExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FyberMediationExample {

    @Test
    public void run() {
        Activity activity = activity();
        // The rewarded zone id goes into AdColony.V4VC_ZONES before the adapter starts with that
        // zone as its rewarded one.
        AdColony.V4VC_ZONES.add("rewarded-zone");
        print(activity, new AdColonyMediationAdapter(), settings("app.id", "app",
                "zone.ids.interstitial", "interstitial-zone", "zone.ids.rewarded.video", "rewarded-zone"));
        print(activity, new AppLovinAdapter(), settings("verbose.logging", true));
        print(activity, new ChartboostAdapter(), settings("AppId", "app", "AppSignature", "signature"));
        print(activity, new VungleMediationAdapter(), settings("app.id", "app"));
        // An empty map: this adapter is started with no settings.
        print(activity, new InternalMediationAdapter(), settings());
    }

    private static void print(Activity activity, AdapterBase adapter, Map<String, Object> settings) {
        List<Object> reports = drive(activity, adapter, settings);
        // reports.get(0) is always the start result, since drive adds it first; the rest are the
        // ad results.
        System.out.println(adapter.getName() + ": started " + reports.get(0) + ", reported " + reports.subList(1, reports.size()));
    }

    /** An activity of an app whose manifest carries the AppLovin SDK key. */
    static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle metaData = new Bundle();
        // AppLovin's SDK reads its key from the application's manifest metadata, so the key is put
        // into the package info Robolectric hands out.
        metaData.putString("applovin.sdk.key", "key");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        return activity;
    }

    static Map<String, Object> settings(Object... keysAndValues) {
        Map<String, Object> settings = new HashMap<String, Object>();
        // Arguments alternate key and value, so {"AppId", "app"} gives one entry. An odd count
        // fails on the last index, a key that is not a String fails its cast, and a repeated key
        // keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            settings.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return settings;
    }

    /** The SDK's part. Returns whether the adapter started, then what it reported, in order. */
    static List<Object> drive(Activity activity, AdapterBase adapter, Map<String, Object> settings) {
        final List<Object> reports = new ArrayList<Object>();
        // Only interstitial and video results are kept; events are dropped. Results go through
        // HandlerAdListener with a Handler on the main looper.
        AdListener2 listener = new HandlerAdListener(new AdListener2() {
            @Override
            public void notifyInterstitial(InterstitialResult result) {
                reports.add(result);
            }

            @Override
            public void notifyVideo(VideoResult result) {
                reports.add(result);
            }

            @Override
            public void dispatchEvent(Event2 event) {
            }
        }, new Handler(Looper.getMainLooper()));
        reports.add(adapter.startAdapter(activity, settings));
        // Each step idles Robolectric's main looper so that work posted to it, such as results
        // sent through the Handler, has run before reports is read.
        ShadowLooper.idleMainLooper();
        InterstitialAdapter interstitial = adapter.getInterstitialAdapter();
        // A null adapter means the network has no ad of that kind, and that part is skipped.
        if (interstitial != null) {
            interstitial.setListener(listener);
            interstitial.requestAd(activity, new HashMap<String, String>());
            ShadowLooper.idleMainLooper();
            // The ad is shown only after Available was reported, so a no-fill run never calls
            // show.
            if (reports.contains(InterstitialResult.Available)) {
                interstitial.show(activity);
                ShadowLooper.idleMainLooper();
            }
        }
        VideoAdapter<?> video = adapter.getRewardedVideoAdapter();
        if (video != null) {
            video.setListener(listener);
            video.checkAvailability();
            ShadowLooper.idleMainLooper();
            // Success from checkAvailability means a video can play; playVideo is called only
            // then.
            if (reports.contains(VideoResult.Success)) {
                video.playVideo(activity);
                ShadowLooper.idleMainLooper();
            }
        }
        return reports;
    }
}
