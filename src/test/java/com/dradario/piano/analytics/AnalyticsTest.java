/*
 * Serves a one-promo config from a local HTTP server on a free loopback port, points the app at it
 * through a system property, and starts the app as a new process. It then reads the log lines
 * written under each analytics agent tag. The daily event brings up the promo alert, and clicking
 * its positive button must log a tap under all three tags. A second part taps a chord row and ends
 * a timed event whose timer was never started. The finally block stops the server and clears the
 * property, so later tests never reach a dead port.
 */
package com.dradario.piano.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.RelativeLayout;

import com.dradario.analytics.AnalyticsManager;
import com.dradario.piano.AppHost;
import com.dradario.piano.ui.PianoListView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 20: the start's daily event goes to the Flurry, Facebook and Firebase agents and, through the
 * promo analytics adapter, to the promos; the taps on the "Coming_soon" promo it shows are logged.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void dailyEventShowsTheComingSoonPromoWhoseTapIsLoggedByEveryAgent() throws Exception {
        // The promo's only handler names the day_0 event, which is the same event the start logs,
        // so that event is what brings up this alert.
        final byte[] config = ("{\"promos\": [{\"promoType\": \"Simple_Alert\", \"promoName\": \"Coming_soon\","
                + " \"totalImpressionsLimit\": 1, \"url\": \"market://details?id=x\", \"title\": {\"en\": \"Soon\"},"
                + " \"buttonAction\": {\"en\": \"Yes\"}, \"buttonCancel\": {\"en\": \"No\"},"
                + " \"handlers\": [{\"eventName\": \"day_0\", \"impressionIndex\": 0, \"comparator\": \"Equal\"}]}]}")
                .getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default;
        // the chosen port is read back when the URL is built.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same JSON, so the "/v1/" suffix of the URL and anything the loader
        // appends to it make no difference.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, config.length);
            exchange.getResponseBody().write(config);
            exchange.close();
        });
        server.start();
        // The property is set before newProcess and start, so the launch sees the local URL.
        System.setProperty("promos.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/");
        try {
            AppHost.newProcess();
            final RelativeLayout root = AppHost.start().get().getRootLayout();
            // The alert can only appear after the config has come back over HTTP, so the test
            // waits for it instead of checking at once.
            AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Messages are matched by prefix, and the trailing space in "promo_click " stops a
            // longer event name that starts the same way from matching.
            AppHost.await(() -> logged("FlurryAgent", "promo_click "));
            assertTrue(logged("FlurryAgent", "day_0 {session=1}"));
            assertTrue(logged("AppEventsLogger", "day_0 "));
            assertTrue(logged("FirebaseAnalytics", "day_0 "));
            // The first tag prints parameters as a plain map and the other two print a Bundle, so
            // each prefix ends where the formats part.
            assertTrue(logged("FlurryAgent", "coming_soon {tap=yes, session=1}"));
            assertTrue(logged("AppEventsLogger", "coming_soon Bundle[{tap=yes"));
            assertTrue(logged("FirebaseAnalytics", "coming_soon Bundle[{tap=yes"));

            // A chord tap is a plain event; a timed event started without its timer is ended.
            AppHost.await(() -> chords(root) != null);
            chords(root).performItemClick(null, 0, 0);
            // With the false flag no timer runs, so the log must show an end line for Song but no
            // timed start line.
            AnalyticsManager.trackTimedEvent("Song", false);
            AnalyticsManager.endTimedEvent("Song");
            assertTrue(logged("FlurryAgent", "Chords_tapped {session=1}"));
            assertTrue(logged("FlurryAgent", "end Song {session=1}"));
            assertFalse(logged("FlurryAgent", "Song {session=1} timed"));
        } finally {
            server.stop(0);
            System.clearProperty("promos.config.url");
        }
    }

    /**
     * Returns the first direct child of the root layout that is a PianoListView, or null while the
     * chord list has not been added; nested views are not searched.
     */
    private static PianoListView chords(RelativeLayout root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PianoListView) return (PianoListView) root.getChildAt(i);
        }
        return null;
    }

    /**
     * True if any message logged under the tag starts with the given text; ShadowLog keeps the
     * whole run's logs, so earlier lines count too.
     */
    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(start));
    }
}
