/*
 * Tests that the app fetches its song-pack list from a local HTTP server, then downloads, unzips
 * and shows the packs through the DownloadManager. A loopback HttpServer serves the pack list
 * under /v1/ from a swappable reference and the zip bodies under /packs/, and the songpacks.url
 * property points the app at it. The test drives the activity with command 140, does the
 * DownloadManager's part through finish, and waits for the RecyclerView rows with shown. A
 * list-request counter and the shadow manager's request count show that an unpacked pack is not
 * queued twice and that a failed download is queued again.
 */
package com.dradario.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dradario.christmas.piano.R;
import com.dradario.common.settings.Payload;
import com.dradario.piano.AppHost;
import com.dradario.piano.BaseActivity;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.game.GameMode;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 19: the fun list asks the song-pack server for its packs, downloads, unzips and lists their songs. */
@RunWith(RobolectricTestRunner.class)
public class SongPackDownloadTest {

    @Test
    public void secondVisitToTheFunListDownloadsThePackAndListsItsSongs() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress; a
        // backlog of 0 asks for the system default.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final String xmas = "{\"hash\": \"xmas\", \"url\": \"/packs/xmas.zip\"}";
        // The list entries sit in an AtomicReference so the test can change the listed packs
        // mid-run while the server thread reads them on each request; the dev_only "beta" pack is
        // listed but must never be queued, as the first request count of 1 shows.
        final AtomicReference<String> packs = new AtomicReference<>(xmas + ", {\"hash\": \"beta\", \"url\": \"/b.zip\", \"dev_only\": true}");
        // The two packs differ only in their fun song, so the rows shown reveal which packs were
        // unpacked.
        final byte[] zip = pack("Jingle Bells");
        final byte[] carols = pack("Deck the Halls");
        // Counts the list requests, checked after the second start.
        final AtomicInteger lists = new AtomicInteger();
        // Every path under /v1/ gets the same answer: the current entries wrapped as {"packs":
        // [...]}.
        server.createContext("/v1/", exchange -> {
            lists.incrementAndGet();
            final byte[] list = ("{\"packs\": [" + packs.get() + "]}").getBytes(StandardCharsets.UTF_8);
            // The body length is declared up front, so the exchange sends a fixed-length response
            // and not a chunked one.
            exchange.sendResponseHeaders(200, list.length);
            exchange.getResponseBody().write(list);
            exchange.close();
        });
        server.createContext("/packs/", exchange -> {
            // Only a path ending in carols.zip gets the second pack; any other path, such as
            // /packs/xmas.zip, gets the first.
            final byte[] body = exchange.getRequestURI().getPath().endsWith("carols.zip") ? carols : zip;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The app under test reads the server's base address from this property; the finally block
        // clears it so it does not leak into other tests.
        System.setProperty("songpacks.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            AppHost.newProcess();
            final ActivityController<GoogleFreeActivity> first = AppHost.start();
            final BaseActivity activity = first.get();
            // Commands are sent only after the engine has its instrument repository.
            AppHost.await(() -> activity.getEngine().getInstrumentRepository() != null);
            // The first visit plays the demo; the second shows the list and loads the packs.
            activity.transform(140, new Payload());
            // The condition never holds, so this just lets 300 ms of work run between the two
            // visits.
            AppHost.runUntil(() -> false, 300);
            activity.transform(140, new Payload());

            // The device's DownloadManager: fetch each queued file, then broadcast its completion.
            final DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one request: the xmas pack, not the dev_only one.
            AppHost.await(() -> shadowOf(manager).getRequestCount() == 1);
            finish(activity, manager, DownloadManager.STATUS_SUCCESSFUL);

            // One row means the first pack's single fun song was listed.
            final RecyclerView songs = shown(activity, 1);
            assertEquals("Jingle Bells", ((TextView) songs.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
            final String learning = activity.getEngine().getPianoSettings().getInstrumentJson(GameMode.LEARNING);
            // The pack's Silent Night reaches the learning list but Test_dev, whose title ends in
            // _dev, must not; the JSON is the failure message.
            assertTrue(learning, learning.contains("Silent Night") && !learning.contains("_dev"));

            // A second start with the same list finds the pack unpacked and queues nothing.
            first.pause().stop().destroy();
            // The same manager is checked below, so its count still holds the first request;
            // staying at 1 for 3 s means the second start queued nothing.
            final BaseActivity again = AppHost.start().get();
            AppHost.await(() -> again.getEngine().getInstrumentRepository() != null);
            again.transform(140, new Payload());
            // runUntil returns false when its condition never held within the 3000 ms.
            assertFalse(AppHost.runUntil(() -> shadowOf(manager).getRequestCount() > 1, 3000));
            // One list request per visit that showed the list.
            assertEquals(2, lists.get());

            // A new pack is listed: its failed download is queued again at the next visit, and then
            // the list holds the songs of both packs.
            packs.set(xmas + ", {\"hash\": \"carols\", \"url\": \"/packs/carols.zip\"}");
            // xmas is already unpacked, so only carols should be queued, making the count 2.
            again.transform(140, new Payload());
            AppHost.await(() -> shadowOf(manager).getRequestCount() == 2);
            // A failed download writes no file, so carols stays missing.
            finish(again, manager, DownloadManager.STATUS_FAILED);
            again.transform(140, new Payload());
            // The next visit queues carols again as the third request.
            AppHost.await(() -> shadowOf(manager).getRequestCount() == 3);
            finish(again, manager, DownloadManager.STATUS_SUCCESSFUL);
            // Two rows: one fun song from each pack.
            shown(again, 2);
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
            System.clearProperty("songpacks.url");
        }
    }

    /** The device's DownloadManager ends the latest queued download: fetches its file on success, then broadcasts its completion. */
    private static void finish(BaseActivity activity, DownloadManager manager, int status) throws Exception {
        // The latest download is the row with the highest COLUMN_ID; with no rows, id stays 0.
        final Cursor queued = manager.query(new DownloadManager.Query());
        long id = 0;
        while (queued.moveToNext()) id = Math.max(id, queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        final DownloadManager.Request request = shadowOf(manager).getRequest(id);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // On success the test fetches the request's URI itself and writes the bytes to its
            // destination path, since the shadow manager transfers nothing.
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.write(Paths.get(shadowOf(request).getDestination().getPath()), in.readAllBytes());
            }
        }
        // The status is set before the broadcast, so a receiver that queries the download sees the
        // outcome.
        shadowOf(request).setStatus(status);
        // The intent carries the download id, just as the platform's completion broadcast does.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** Waits until the fun list shows that many songs. */
    private static RecyclerView shown(BaseActivity activity, int count) throws Exception {
        final RecyclerView songs = activity.findViewById(R.id.list_fun);
        AppHost.await(() -> {
            // Measures and lays out at 800 by 600 on every poll, because no real layout pass runs
            // and a RecyclerView adds child views only during layout.
            songs.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            songs.layout(0, 0, 800, 600);
            return songs.getChildCount() == count;
        });
        return songs;
    }

    /** A pack: meta.json naming one fun and two learning songs (one for developers only), and their MIDI files. */
    private static byte[] pack(String fun) throws Exception {
        // Every MIDI entry reuses one asset read from the source tree, by a path relative to the
        // working directory.
        final byte[] midi = Files.readAllBytes(Paths.get("src/main/assets/sfx/fun_mode/1.mid"));
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the zip, which writes its central directory before toByteArray
        // reads the bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("meta.json"));
            // Test_dev ends in _dev, the suffix the download test expects to be left out of the
            // learning list.
            zip.write(("{\"funmode\": [{\"title\": \"" + fun + "\"}],"
                    + " \"learnmode\": [{\"title\": \"Silent Night\", \"ads_lock\": \"unlocked\"}, {\"title\": \"Test_dev\"}]}").getBytes(StandardCharsets.UTF_8));
            // One MIDI file per listed song, numbered from 0 within each mode's folder.
            for (String entry : new String[] {"funmode/0.mid", "learnmode/0.mid", "learnmode/1.mid"}) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(midi);
            }
        }
        return bytes.toByteArray();
    }
}
