/*
 * Drives the launcher activity under Robolectric against a loopback HTTP server that answers like
 * the Apprelated ad backend, then checks banner visibility, list margins, rotation from Apprelated
 * to AdMob, background refresh, interstitial retry and promo timing, and that an AppTurbo user
 * gets no ads. Each test is reset by newProcess, and a test that needs the server calls
 * startAdServer before AppHost.start, because start only fills URL properties that are still
 * unset. stopAdServer then restores the shared static flag and the properties afterwards. The
 * server thread and the test thread share adRequests and fill, while child and logs read the view
 * tree and the Robolectric log buffer.
 */
package com.dradario.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradario.android.advt.AdError;
import com.dradario.android.advt.AdRotator;
import com.dradario.android.advt.BaseAd;
import com.dradario.android.advt.BaseAdvt;
import com.dradario.android.advt.a.AdMobAdvt;
import com.dradario.android.advt.apprelated.ApprelatedView;
import com.dradario.common.settings.Payload;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.file.ScreenUtils;
import com.dradario.viewport.DensityUtils;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Jobs 16, 17 and 25: banners, interstitials and no ads for AppTurbo users, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** Bodies of the Apprelated ad requests the local server received. */
    private final List<String> adRequests = new CopyOnWriteArrayList<>();
    /**
     * Read by the server thread on each /ad request and flipped by the test thread, hence
     * volatile; true serves a full ad, false the fail body.
     */
    private volatile boolean fill = true;
    /**
     * Stays null in tests that never call startAdServer, which stopAdServer checks before stopping
     * it.
     */
    private HttpServer server;

    /** Serves Apprelated ads (or "fail" while fill is false), their image and impression pixel. */
    private void startAdServer() throws Exception {
        // Port 0 lets the system pick a free loopback port and backlog 0 takes the default, so
        // runs don't clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The base carries the picked port, so the image and pixel URLs inside the ad body point
        // back at this same server.
        final String base = "http://localhost:" + server.getAddress().getPort();
        // One handler on "/" receives every path and branches on it; any path not matched below,
        // such as /pixel, gets "ok".
        server.createContext("/", exchange -> {
            byte[] body;
            if (exchange.getRequestURI().getPath().equals("/ad")) {
                // The body is recorded before answering, so a test awaiting adRequests.size() sees
                // the request as soon as it arrives.
                adRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // With fill on, story_image and impr_pixel lead to /img and /pixel here; with fill
                // off the "fail" status is what the banner test uses to push the rotation to
                // AdMob.
                body = (fill ? "{\"title\":\"Jigsaw Puzzles\",\"desc\":\"d\",\"sponsor_url\":\"s\",\"sponsor_icon\":\"i\","
                        + "\"story_image\":\"" + base + "/img\",\"story_image_detail\":\"x\","
                        + "\"click_url\":\"market://details?id=x\",\"impr_pixel\":\"" + base + "/pixel\"}"
                        : "{\"status\":\"fail\",\"message\":\"no ad\"}").getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestURI().getPath().equals("/kw")) {
                // Served as the Apprelated config only in the refresh test, which points
                // apprelated.config.url at /kw.
                body = "1,piano".getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestURI().getPath().equals("/img")) {
                // A real PNG from the app's drawables gives the image loader decodable bytes; the
                // path is relative, so tests must run with the module directory as the working
                // directory.
                body = Files.readAllBytes(Paths.get("src/main/res/drawable/btn_close.png"));
            } else {
                body = "ok".getBytes(StandardCharsets.UTF_8);
            }
            // The whole body is built first so its exact length can be sent, giving a fixed-length
            // response rather than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response; without it the app's request would wait for
            // more bytes.
            exchange.close();
        });
        server.start();
        // Must happen before AppHost.start, which keeps any URL property already set and only
        // defaults the unset ones.
        System.setProperty("apprelated.ad.url", base + "/ad");
    }

    @Before
    public void newProcess() throws Exception {
        // Drops the promo and preference singletons and frees BASS, so each test sees a first
        // install rather than state left by an earlier test in this JVM.
        AppHost.newProcess();
        // As in a new process, the first screen change (preloader to piano) is not counted.
        PianoGame.debugMode = true;
    }

    @After
    public void stopAdServer() {
        // The fill field is static, so a test that turned it off would leak into later tests
        // without this reset.
        com.fyber.g.h.fill = true;
        // Only tests that started a server have URLs to undo.
        if (server != null) {
            server.stop(0);
            // Because AppHost.start leaves set properties alone, the stopped server's URLs would
            // otherwise carry into the next test; these restore the default start would have
            // chosen.
            System.setProperty("apprelated.ad.url", "http://localhost:9");
            System.setProperty("apprelated.config.url", "http://localhost:9");
        }
    }

    /**
     * Scans only the root's direct children and returns the first of the type, or null; the
     * AppTurbo test relies on that null to show no banner view was added.
     */
    private static <T extends View> T child(RelativeLayout root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i));
        }
        return null;
    }

    /**
     * Counts "Ads" log lines by prefix; the match is case-sensitive, so "No ads available for the
     * ad format" never counts toward "Ads available for the ad format" and the two counts stay
     * apart.
     */
    private static int logs(String start) {
        return (int) ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void bannersShowOn101HideOn102MoveTheListsAndRotateToAdMobWhenApprelatedHasNoAd() throws Exception {
        startAdServer();
        final BaseActivity activity = AppHost.start().get();
        // The first /ad request comes from startup alone, before any command is sent.
        AppHost.await(() -> activity.chordList != null && activity.recordsList != null && !adRequests.isEmpty());
        assertTrue(adRequests.get(0).contains("pid=YOUR_APPRELATED_PUBLISHER_ID"));
        final ApprelatedView apprelated = child(activity.getRootLayout(), ApprelatedView.class);
        final AdView admob = child(activity.getRootLayout(), AdView.class);
        final TextView title = apprelated.findViewById(com.dradario.christmas.piano.R.id.apprelated_title);
        // The served title reaching the TextView shows the ad JSON was parsed and bound, not just
        // requested.
        AppHost.await(() -> "Jigsaw Puzzles".equals(title.getText().toString()));
        assertEquals(Color.BLACK, ((ColorDrawable) apprelated.getBackground()).getColor());

        activity.transform(101, new Payload());
        // The gap kept under a shown banner: 20 in a 640-high design scaled to this screen's
        // height; the expected margin adds the banner's measured height to it.
        final int scale20 = DensityUtils.scaleHeight(20, ScreenUtils.getScreenSize().y, 640f);
        AppHost.await(() -> ((RelativeLayout.LayoutParams) activity.chordList.getLayoutParams()).topMargin
                == scale20 + apprelated.getHeight());
        // A positive height shows the banner was really laid out, so the margin check above did
        // not pass with a zero-height banner.
        assertTrue(apprelated.getHeight() > 0);
        assertEquals(View.VISIBLE, apprelated.getVisibility());
        // The test expects one network at a time, so AdMob stays hidden while Apprelated has an
        // ad.
        assertEquals(View.GONE, admob.getVisibility());

        activity.transform(102, null);
        // Hiding takes effect at once, while the margin change only lands after layout, hence the
        // await that follows.
        assertEquals(View.GONE, apprelated.getVisibility());
        AppHost.await(() -> ((RelativeLayout.LayoutParams) activity.chordList.getLayoutParams()).topMargin
                == DensityUtils.scaleHeight(84, ScreenUtils.getScreenSize().y, 640f));

        // 100 loads again; with no Apprelated ad the rotation moves to AdMob.
        fill = false;
        activity.transform(100, new Payload());
        // This second request gets the fail body because fill was cleared just before.
        AppHost.await(() -> adRequests.size() == 2);
        // Half a second for the app to handle the failure and switch to AdMob before 101 asks for
        // the banner again.
        AppHost.runUntil(() -> false, 500);
        activity.transform(101, new Payload());
        assertEquals(View.GONE, apprelated.getVisibility());
        assertEquals(View.VISIBLE, admob.getVisibility());
        // A smart banner on a screen 360 dp high is 32 dp high, so the lists stay on screen.
        AppHost.await(() -> ((RelativeLayout.LayoutParams) activity.chordList.getLayoutParams()).topMargin == scale20 + 32);
        assertEquals(32, admob.getHeight());
        // The records list still starting above the screen's bottom edge is the "stay on screen"
        // check.
        assertTrue(((RelativeLayout.LayoutParams) activity.recordsList.getLayoutParams()).topMargin < ScreenUtils.getScreenSize().y);
    }

    @Test
    public void anApprelatedBannerAskedForAColourItCannotReadFailsOverToAdMob() throws Exception {
        startAdServer();
        final GoogleFreeActivity activity = AppHost.start().get();
        // Waiting for the startup request makes the count below start from one.
        AppHost.await(() -> !adRequests.isEmpty());
        activity.advt.showBanner(new BaseAd.AdRequestBuilder().with("color_bg", "red"));
        activity.transform(101, new Payload());
        // AdMob becoming visible shows the bad-colour request failed over.
        AppHost.await(() -> child(activity.getRootLayout(), AdView.class).getVisibility() == View.VISIBLE);
        // Still one request, so the failover happened without the bad-colour request reaching the
        // Apprelated server.
        assertEquals(1, adRequests.size());
    }

    @Test
    public void apprelatedRefreshStopsInTheBackgroundAndStartsAgainOnReturn() throws Exception {
        startAdServer();
        // The config asks for a new ad every second.
        System.setProperty("apprelated.config.url", "http://localhost:" + server.getAddress().getPort() + "/kw");
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        // Two requests: the one at startup and one refresh.
        AppHost.await(() -> adRequests.size() == 2);
        // Lets a request already under way finish before the activity stops, so it isn't counted
        // as a background one.
        AppHost.runUntil(() -> false, 300);
        controller.pause().stop();
        // At one refresh a second, 2.5 s in the background would give at least two new requests if
        // refresh kept running.
        AppHost.runUntil(() -> false, 2500);
        assertEquals(2, adRequests.size());
        // Restart then resume follows the lifecycle of returning to the app; a third request shows
        // refresh started again.
        controller.restart().resume();
        AppHost.await(() -> adRequests.size() == 3);
    }

    @Test
    public void theRotatorKeepsEveryBannerAndInterstitialItIsGiven() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdRotator rotator = new AdRotator();
        final AdMobAdvt banner = new AdMobAdvt(activity);
        rotator.setBanners(banner);
        rotator.showBanners();
        rotator.hideBanners();
        // GONE after show then hide shows the rotator acted on the banner it was given.
        assertEquals(View.GONE, banner.getAd().getVisibility());
        // The first interstitial has no ad, so the rotation asks the second.
        final List<String> asked = new ArrayList<>();
        rotator.setInterstitials(new Interstitial(activity, "first", asked), new Interstitial(activity, "second", asked));
        // The null cast picks the builder overload of showInterstitial.
        rotator.showInterstitial((BaseAd.AdRequestBuilder) null);
        // The order shows the rotator asked "first", took its no-fill, moved on to "second", and
        // asked neither twice.
        assertEquals(java.util.Arrays.asList("first", "second"), asked);
    }

    /** An interstitial network that notes each load; the one named "first" has no ad. */
    private static final class Interstitial extends BaseAdvt<Object> {
        /**
         * The name decides what doLoad does, and asked is the list shared with the test.
         */
        private final String name;
        private final List<String> asked;

        Interstitial(Activity activity, String name, List<String> asked) {
            super(activity);
            this.name = name;
            this.asked = asked;
        }

        @Override
        protected void doLoad(BaseAd.AdRequestBuilder builder) {
            asked.add(name);
            // Only "first" reports NO_FILL; "second" reports nothing, so the rotation stops there.
            if (name.equals("first")) notifyLoadFailed(AdError.NO_FILL);
        }

        @Override
        public void show(Activity activity) {
        }
    }

    @Test
    public void interstitialRetriesAfterNoFillAndTheInterstitialPromoShowsItThenItReloads() throws Exception {
        // Cleared before start so the first interstitial load gets no fill.
        com.fyber.g.h.fill = false;
        final BaseActivity activity = AppHost.start().get();
        final ShadowActivity shadow = shadowOf(activity);
        // First asked 5 s after start: no fill, retried 5 s later, filled.
        AppHost.await(() -> logs("No ads available for the ad format") == 1);
        // Turned back on after the no-fill log, so the retry fills.
        com.fyber.g.h.fill = true;
        AppHost.await(() -> logs("Ads available for the ad format") == 1);

        // The Interstitial promo (data/promos.json) shows on every third screen change after the first.
        for (int i = 0; i < 3; i++) activity.onEvent(PromoTypes.PromoEvent.OnScreenTransition.toEventKey());
        // After three screen changes, no ad activity has started yet.
        AppHost.runUntil(() -> false, 500);
        assertNull(shadow.peekNextStartedActivityForResult());
        // Of changes 1 to 4, the first is not counted, so this fourth change is the third counted
        // one and triggers the promo.
        activity.onEvent(PromoTypes.PromoEvent.OnScreenTransition.toEventKey());
        AppHost.await(() -> shadow.peekNextStartedActivityForResult() != null);
        final ShadowActivity.IntentForResult ad = shadow.getNextStartedActivityForResult();
        // Interstitials are started with 668, apart from the 667 that VideoUnlockTest expects for
        // rewarded videos.
        assertEquals(668, ad.requestCode);
        assertEquals(fyber.AdActivity.class.getName(), ad.intent.getComponent().getClassName());

        // Running the ad activity with the app's own intent yields the result it would hand back.
        final fyber.AdActivity adActivity = Robolectric.buildActivity(fyber.AdActivity.class, ad.intent).setup().get();
        final Intent result = shadowOf(adActivity).getResultIntent();
        // Feeds that result to the app's activity result handling, after which the test expects a
        // reload.
        shadow.receiveResult(ad.intent, shadowOf(adActivity).getResultCode(), result);
        // A second success log is the reload after the shown ad.
        AppHost.await(() -> logs("Ads available for the ad format") == 2);
    }

    @Test
    public void anAppTurboUserGetsNoAdLoadedOrShown() throws Exception {
        // The mark an AppTurbo user carries: this device's hash under "turbo" (the app writes none).
        final java.lang.reflect.Method deviceHash = com.dradario.device.TurboChecker.class.getDeclaredMethod("getDeviceHash");
        deviceHash.setAccessible(true);
        final android.content.Context context = RuntimeEnvironment.getApplication();
        // Written with commit before start, so the mark is in place when the app starts up.
        context.getSharedPreferences(context.getPackageName(), android.content.Context.MODE_PRIVATE).edit()
                .putInt("turbo", (Integer) deviceHash.invoke(null)).commit();
        startAdServer();
        final BaseActivity activity = AppHost.start().get();
        AppHost.await(() -> activity.chordList != null && activity.recordsList != null);
        // Neither banner view is added to the root.
        assertNull(child(activity.getRootLayout(), ApprelatedView.class));
        assertNull(child(activity.getRootLayout(), AdView.class));

        // Past the first interstitial's time, then every ad command and an unlocked video.
        AppHost.runUntil(() -> false, 7000);
        activity.transform(100, new Payload());
        activity.transform(101, new Payload());
        activity.showInterstitial();
        // Every way an ad could appear: load, banner show, interstitial and rewarded video.
        activity.onUnlocked();
        AppHost.runUntil(() -> false, 4000);
        // No Apprelated request, no filled interstitial and no ad activity started.
        assertTrue(adRequests.isEmpty());
        assertEquals(0, logs("Ads available for the ad format"));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }
}
