/*
 * Tests the promo library both end to end and in parts. A local HTTP server serves a JSON promo
 * config, and the promos.config.url system property points at it; the tests that start it stop the
 * server and clear the property in finally. The tests drive event counters through the manager and
 * run the app launcher across two starts. Others check click limits, serial title rotation,
 * routing of activity results by request code, the scheme filter a cross promo keeps, failed image
 * downloads and which activity receives load results.
 */
package com.dradario.custoppromos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.dradario.custoppromos.c.PrefsCache;
import com.dradario.custoppromos.cache.ImageCache;
import com.dradario.custoppromos.cache.ImagePreloader;
import com.dradario.custoppromos.f.ActivityHandler;
import com.dradario.custoppromos.f.ActionHandler;
import com.dradario.custoppromos.f.AlertPromoHandler;
import com.dradario.custoppromos.f.PromoHandler;
import com.dradario.custoppromos.f.SimplePromoHandler;
import com.dradario.custoppromos.model.DialogPromo;
import com.dradario.custoppromos.model.PromoData;
import com.dradario.custoppromos.model.SchemePromo;
import com.dradario.PianoAndroidApplication;
import com.dradario.piano.AppHost;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.PianoGame;
import com.sun.net.httpserver.HttpServer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromoConfigTest {

    private static final String CONFIG = "{\"promos\": ["
            + "{\"promoType\": \"Interstitial\", \"promoName\": \"Every2\", \"totalImpressionsLimit\": 2,"
            + " \"handlers\": [{\"eventName\": \"onRecordSaved\", \"impressionIndex\": 2, \"comparator\": \"Mod\"}]},"
            + "{\"promoType\": \"Interstitial\", \"promoName\": \"Third\", \"totalImpressionsLimit\": -1,"
            + " \"handlers\": [{\"eventName\": \"onRecordSaved\", \"impressionIndex\": 3, \"comparator\": \"Equal\"}]},"
            + "{\"promoType\": \"Interstitial\", \"promoName\": \"Late\", \"totalImpressionsLimit\": -1,"
            + " \"handlers\": [{\"eventName\": \"onRecordSaved\", \"impressionIndex\": 6, \"comparator\": \"MoreThan\"}]}]}";

    private static HttpServer serve(String config) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back when the property is built.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            final byte[] body = config.getBytes(StandardCharsets.UTF_8);
            // The length must be sent before the body is written; every path gets the same config.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("promos.config.url", "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/v1/");
        return server;
    }

    @Test
    public void serverConfigDecidesWhichPromoEachEventShows() throws Exception {
        final HttpServer server = serve(CONFIG);
        // Clearing the singleton through reflection makes getInstance build a new manager, which
        // loads its config from this test's server instead of reusing one built by an earlier
        // test.
        final Field instance = PromoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            final PromoManager manager = PromoManager.getInstance(RuntimeEnvironment.getApplication());
            final List<String> shown = new ArrayList<>();
            manager.setPromoListener(new PromoHandler.PromoListener() {
                public void onAccepted(PromoTypes.PromoType type, String promoName) {
                }

                public void onDismissed(PromoTypes.PromoType type, String promoName) {
                }

                public void onShown(PromoTypes.PromoType type, String promoName) {
                    shown.add(promoName);
                }
            });
            // Declining at once ends each interstitial without any screen, so the events keep
            // flowing; the listener records only onShown.
            manager.registerPromoHandler(PromoTypes.PromoType.Interstitial, new ActionHandler() {
                protected void performAction() {
                    notifyDeclined();
                }
            });
            final boolean[] ready = new boolean[1];
            manager.setListener(new PromoManager.Listener() {
                public void onReady() {
                    ready[0] = true;
                }

                public void onFailed() {
                }
            });
            // Waits up to 500 rounds of 10 ms, about 5 s in all, idling the main looper each round
            // so that posted callbacks, onReady among them, can run.
            for (int i = 0; i < 500 && !ready[0]; i++) {
                Thread.sleep(10);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(ready[0]);
            // An activity is registered before any event, so the promos have one to show on.
            manager.registerActivity(Robolectric.buildActivity(Activity.class).setup().get());

            // Counts 0..6 before each event: Mod 2 fires at 2 and 4, then its two impressions are
            // used up, Equal 3 fires at 3, MoreThan 6 at 6.
            for (int i = 0; i < 7; i++) {
                manager.handleEvent(EventKey.of(PromoTypes.PromoEvent.OnRecordSaved));
            }
            assertEquals(List.of("Every2", "Third", "Every2", "Late"), shown);
        } finally {
            server.stop(0);
            System.clearProperty("promos.config.url");
        }
    }

    /** From the launcher: a promo for the second day since install shows on a start two days after the first. */
    @Test
    @Config(application = PianoAndroidApplication.class)
    public void dayPromoShowsOnTheDaySinceInstallItNames() throws Exception {
        final HttpServer server = serve("{\"promos\": [{\"promoType\": \"Simple_Alert\", \"promoName\": \"Day2\","
                + " \"totalImpressionsLimit\": 1, \"url\": \"market://details?id=x\", \"title\": {\"en\": \"Day 2\"},"
                + " \"handlers\": [{\"eventName\": \"onDay\", \"impressionIndex\": 2, \"comparator\": \"Equal\"}]}]}");
        try {
            AppHost.newProcess();
            final ActivityController<GoogleFreeActivity> first = AppHost.start();
            final PianoGame game = first.get().getEngine();
            // Moves the install date back two days, 2 × 86,400,000 ms, so that the second start
            // falls on day 2 since install; the write runs on the render thread.
            AppHost.onRenderThread(() -> game.getPianoSettings().getPrefs().putLong("install_date_1", System.currentTimeMillis() - 2 * 86400000L));
            first.pause().stop().destroy();
            final ActivityController<GoogleFreeActivity> second = AppHost.start();
            // Runs an empty task on the render thread before the second activity goes through stop
            // and restart.
            AppHost.onRenderThread(() -> null);
            // Cycling the second activity through stop, restart and resume is expected to raise
            // the Day2 alert.
            second.pause().stop().restart().resume();
            // A Simple_Alert promo appears as an AlertDialog, so the test waits until one is the
            // latest dialog.
            AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            server.stop(0);
            System.clearProperty("promos.config.url");
        }
    }

    @Test
    public void alertStopsAtItsClickLimit() throws Exception {
        // The click and event counters live in this preferences cache, which both the promo and
        // the checks below use.
        final PrefsCache counters = new PrefsCache(RuntimeEnvironment.getApplication());
        final DialogPromo promo = new DialogPromo(new JSONObject("{\"promoType\": \"Simple_Alert\", \"promoName\": \"Rate\","
                + " \"totalImpressionsLimit\": -1, \"totalClicksLimit\": 2, \"url\": \"market://details?id=x\","
                + " \"handlers\": [{\"eventName\": \"onLaunch\", \"impressionIndex\": 1, \"comparator\": \"MoreThan\"}]}"), counters);
        final AlertPromoHandler handler = new AlertPromoHandler(promo, null);
        final EventKey launch = EventKey.of(PromoTypes.PromoEvent.OnLaunch);
        // The launch counter is set to 1 so the onLaunch condition holds and only the click limit
        // decides.
        launch.counter(counters).setValue(1);

        counters.clicksCounter("Rate").increment();
        // One click against a limit of 2 still passes; the second click reaches the limit and the
        // check fails.
        assertTrue(handler.checkConditions(counters, launch));
        counters.clicksCounter("Rate").increment();
        assertFalse(handler.checkConditions(counters, launch));
    }

    @Test
    public void serialRotationShowsTheVariantsInTurn() throws Exception {
        final DialogPromo promo = new DialogPromo(new JSONObject("{\"promoType\": \"Simple_Alert\", \"promoName\": \"Tips\","
                + " \"totalImpressionsLimit\": -1, \"handlers\": [], \"rotatorCount\": 3, \"rotatorMode\": \"Serial\","
                + " \"title\": [\"a\", \"b\", \"c\"]}"), new PrefsCache(RuntimeEnvironment.getApplication()));
        String titles = "";
        for (int i = 0; i < 4; i++) {
            // rotate() runs before each read, so the first title is the second variant: b, then c,
            // then it wraps to a, then b again.
            promo.rotate();
            titles += promo.getTitle();
        }
        assertEquals("bcab", titles);
    }

    /** An interstitial handler built for another request code reports the result of that code. */
    @Test
    public void activityHandlerReportsTheResultOfItsRequestCode() throws Exception {
        final ActivityResultRegistrar.ActivityResultListener[] results = new ActivityResultRegistrar.ActivityResultListener[1];
        // The registrar keeps the result listener that the ActivityHandler registers, so the test
        // can deliver a result by hand.
        final ActivityResultRegistrar registrar = listener -> results[0] = listener;
        PromoManager.getInstance(RuntimeEnvironment.getApplication()).registerPromoHandler(PromoTypes.PromoType.Interstitial,
                new ActivityHandler(registrar, 90) {
                    protected void performAction() {
                    }

                    protected boolean isSuccessful(Intent data) {
                        return true;
                    }
                });
        final List<String> accepted = new ArrayList<>();
        new SimplePromoHandler(new PromoData(new JSONObject("{\"promoType\": \"Interstitial\", \"promoName\": \"Ad\","
                + " \"totalImpressionsLimit\": -1, \"handlers\": []}")), new PromoHandler.PromoListener() {
            public void onAccepted(PromoTypes.PromoType type, String promoName) {
                accepted.add(promoName);
            }

            public void onDismissed(PromoTypes.PromoType type, String promoName) {
            }

            public void onShown(PromoTypes.PromoType type, String promoName) {
            }
        }).show(Robolectric.buildActivity(Activity.class).setup().get());
        // A result for code 90 with RESULT_OK must be reported as accepted for the promo that was
        // shown.
        results[0].onActivityResult(90, Activity.RESULT_OK, new Intent());
        assertEquals(List.of("Ad"), accepted);
    }

    /** A cross promo made after the first scheme filter was collected filters with the one it is given. */
    @Test
    public void crossPromoTakesTheNewFilterOnceTheFirstIsCollected() throws Exception {
        final Field filter = SchemePromo.class.getDeclaredField("listener");
        filter.setAccessible(true);
        // The static filter field gets a weak reference that is already empty, as it would be once
        // its filter had been collected.
        filter.set(null, new WeakReference<SchemePromo.SchemeFilter>(null));
        final SchemePromo promo = SchemePromo.create(new JSONObject("{\"promoType\": \"Simple_Cross_Promo\", \"promoName\": \"Cross\","
                + " \"totalImpressionsLimit\": -1, \"handlers\": [], \"urlScheme\": [\"com.example.puzzle\"]}"),
                new PrefsCache(RuntimeEnvironment.getApplication()), scheme -> false);
        // Clearing the field after creation means hasSchemes can only use the filter the promo was
        // given.
        filter.set(null, null);
        assertTrue(promo.hasSchemes());
    }

    /** A promo image whose download failed fails at once for a later caller instead of leaving it waiting. */
    @Test
    public void imageWhoseDownloadFailedFailsForLaterCallers() throws Exception {
        final String url = "http://localhost:9/missing.png";
        final ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        final int[] failures = new int[1];
        final ImagePreloader.ImageCallback callback = new ImagePreloader.ImageCallback() {
            public void onSuccess(Bitmap bitmap) {
            }

            public void onFailure() {
                failures[0]++;
            }
        };
        // The preload starts the download, and the first getImage waits on it until the failure is
        // reported.
        cache.preload(List.of(url));
        cache.getImage(url, callback);
        AppHost.await(() -> failures[0] == 1);
        // There is no await here: the second caller must get onFailure before getImage returns.
        cache.getImage(url, callback);
        assertEquals(2, failures[0]);
    }

    /**
     * An activity that is also a load listener and counts how often onReady reaches it.
     */
    public static class ListenerActivity extends Activity implements PromoManager.Listener {
        int ready;

        public void onReady() {
            ready++;
        }

        public void onFailed() {
        }
    }

    /** Load results go to the activity that shows, also when the one that opened it stops after it starts. */
    @Test
    @Config(application = PianoAndroidApplication.class)
    public void loadResultReachesTheActivityStartedBeforeTheLastOneStopped() throws Exception {
        final HttpServer server = serve("{\"promos\": []}");
        try {
            // The first activity is paused but still started when the second is set up, and it
            // stops only afterwards.
            final ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup().pause();
            final ListenerActivity second = Robolectric.buildActivity(ListenerActivity.class).setup().get();
            first.stop();
            // Drops any onReady left from the real load during setup before the call under test.
            second.ready = 0;
            ((PromoManager.Listener) RuntimeEnvironment.getApplication()).onReady();
            // The application, acting as listener, must pass the call on to the second activity
            // exactly once.
            assertEquals(1, second.ready);
        } finally {
            // Removes any log sink set during the test, along with the server and the property.
            PromoManager.setLogSink(null);
            server.stop(0);
            System.clearProperty("promos.config.url");
        }
    }
}
