/*
 * Checks which results each network's adapter reports through FyberMediationExample.drive, both
 * when the network has an ad and when its static noFill flag is set. A drive result list is the
 * start result followed by every interstitial and video result in order.
 */
package com.fyber.mediation;

import static com.fyber.ads.InterstitialResult.Available;
import static com.fyber.ads.InterstitialResult.Closed;
import static com.fyber.ads.InterstitialResult.LoadError;
import static com.fyber.ads.InterstitialResult.NoFill;
import static com.fyber.ads.InterstitialResult.Shown;
import static com.fyber.ads.VideoResult.Finished;
import static com.fyber.ads.VideoResult.NoVideoAvailable;
import static com.fyber.ads.VideoResult.Started;
import static com.fyber.ads.VideoResult.Success;
import static com.fyber.mediation.FyberMediationExample.activity;
import static com.fyber.mediation.FyberMediationExample.drive;
import static com.fyber.mediation.FyberMediationExample.settings;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.fyber.ads.VideoResult;
import com.fyber.mediation.adcolony.AdColonyMediationAdapter;
import com.fyber.mediation.applovin.AppLovinAdapter;
import com.fyber.mediation.chartboost.ChartboostAdapter;
import com.fyber.mediation.vungle.VungleMediationAdapter;
import com.jirbo.adcolony.AdColony;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What each adapter family reports to the Fyber side when its network has an ad, and when it has none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationAdaptersTest {

    @After
    public void fill() {
        // The noFill flags are static, so each test's setting is cleared here to keep it from
        // reaching later tests.
        AdColony.noFill = AppLovinSdk.noFill = Chartboost.noFill = VunglePub.noFill = false;
    }

    @Test
    public void adColonyShowsWhatIsAvailableAndReportsUnavailableZonesAsNoFill() {
        AdColony.V4VC_ZONES.add("rv");
        // Here the rewarded zone ids are passed as a String array, not as one String.
        Map<String, Object> settings = settings("app.id", "app", "zone.ids.interstitial", "i", "zone.ids.rewarded.video", new String[] {"rv"});
        // With an ad, the interstitial gives Available, Shown and Closed; the video gives Success,
        // then Started, Finished and Closed from playing it.
        assertEquals(Arrays.asList(true, Available, Shown, Closed, Success, Started, Finished, VideoResult.Closed),
                drive(activity(), new AdColonyMediationAdapter(), settings));
        AdColony.noFill = true;
        // With no fill, nothing is Available or Success, so drive neither shows nor plays and each
        // part reports once.
        assertEquals(Arrays.asList(true, NoFill, NoVideoAvailable), drive(activity(), new AdColonyMediationAdapter(), settings));
    }

    @Test
    public void adColonyTriesZonesAgainAfterRepeatedUnavailableReportsAndAnswersEachRequestOnce() {
        AdColony.V4VC_ZONES.add("rv");
        final Activity activity = activity();
        final AdColonyMediationAdapter adapter = new AdColonyMediationAdapter();
        // The listener that drive set stays on both adapters, so the later results are appended to
        // this same list.
        final List<Object> reports = drive(activity, adapter, settings("app.id", "app", "zone.ids.interstitial", "i", "zone.ids.rewarded.video", new String[] {"rv"}));
        // Each zone is reported unavailable twice, then available again.
        for (String zone : new String[] {"i", "i", "rv", "rv"}) adapter.onAdColonyAdAvailabilityChange(false, zone);
        for (String zone : new String[] {"i", "rv"}) adapter.onAdColonyAdAvailabilityChange(true, zone);
        adapter.getInterstitialAdapter().requestAd(activity, new HashMap<String, String>());
        adapter.getRewardedVideoAdapter().checkAvailability();
        ShadowLooper.idleMainLooper();
        // The first drive reported 8 entries, the start result and 7 results, so only what the two
        // new requests added is checked: one answer each.
        assertEquals(Arrays.asList(Available, Success), reports.subList(8, reports.size()));
        // An empty zone id first in the list: the request gets the error alone.
        assertEquals(Arrays.asList(true, LoadError), drive(activity, new AdColonyMediationAdapter(), settings("app.id", "app", "zone.ids.interstitial", ",i")));
    }

    @Test
    public void appLovinNoFillErrorReachesFyberAsNoFill() {
        AppLovinSdk.noFill = true;
        final AppLovinAdapter adapter = new AppLovinAdapter();
        final List<Object> reports = drive(activity(), adapter, settings());
        // A show of the interstitial that never loaded displays nothing.
        adapter.getInterstitialAdapter().show(activity());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(true, NoFill, NoVideoAvailable), reports);
    }

    @Test
    public void chartboostNoAdFoundReachesFyberAsNoFill() {
        Chartboost.noFill = true;
        // One checkAvailability call leads to two NoVideoAvailable reports here.
        assertEquals(Arrays.asList(true, NoFill, NoVideoAvailable, NoVideoAvailable),
                drive(activity(), new ChartboostAdapter(), settings("AppId", "app", "AppSignature", "signature")));
    }

    @Test
    public void vungleWithNothingPlayableReportsNoVideo() {
        VunglePub.noFill = true;
        // The list has no interstitial result, only the start result and NoVideoAvailable.
        assertEquals(Arrays.asList(true, NoVideoAvailable), drive(activity(), new VungleMediationAdapter(), settings("app.id", "app")));
    }
}
