/*
 * Keeps the device's song packs in step with a server list and feeds their tracks into the
 * settings store. fetchSongPacks checks connectivity and requests the pack list as JSON. It
 * deletes local pack folders the server no longer lists and queues the missing packs in
 * pendingSongs. startNextDownload hands the head of that queue to the system DownloadManager and
 * records the download id in activeDownloads. The receiver registered in the constructor handles
 * each completion: it chains the next download, or, when the queue is empty, unpacks everything on
 * a worker thread, rebuilds the FUN and LEARNING lists and notifies the listener; release
 * unregisters it.
 */
package com.dradario.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.badlogic.gdx.utils.Array;
import com.dradario.file.FileListUtils;
import com.dradario.file.ZipUtils;
import com.dradario.piano.PianoSettings;
import com.dradario.piano.audio.meta.NoteMeta;
import com.dradario.piano.game.GameMode;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingHelper {

    /**
     * The same instance is registered in the constructor and unregistered in release.
     */
    private final BroadcastReceiver completeReceiver;
    /**
     * Held weakly so this helper does not keep the context alive; the methods check get() for null
     * before using it.
     */
    private WeakReference<Context> contextRef;
    private volatile DownloadManager downloadManager;
    BillingListener listener;

    PianoSettings songStore;

    /**
     * Maps each download id this helper enqueued to its pack. The receiver ignores broadcasts
     * whose id is not a key here, so other apps' downloads are skipped.
     */
    private HashMap<Long, NoteMeta> activeDownloads;

    /**
     * Queue of packs still to fetch; index 0 is the pack being downloaded, and it is removed only
     * when its download succeeds.
     */
    private ArrayList<NoteMeta> pendingSongs;
    /**
     * False while a download round runs; the fetch reply is dropped while it is false.
     */
    private volatile boolean idle = true;

    /**
     * Music/Songs/ under the app's external files directory, with a trailing slash, or null when
     * that directory is unavailable. It names the same folder that startNextDownload downloads
     * into.
     */
    private String songsDir;

    /**
     * Passed to notifyDownloadFailed, but the listener callback takes no argument, so the reason
     * stays inside this class.
     */
    public enum FailureReason {
        NETWORK_UNAVAILABLE,
        PARSE_ERROR,
        IO_ERROR
    }

    public BillingHelper(Context context, PianoSettings songStore) {
        contextRef = new WeakReference<>(context);
        this.songStore = songStore;

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        pendingSongs = new ArrayList<>();
        activeDownloads = new HashMap<>();

        File extDir = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        songsDir = (extDir != null) ? extDir.getPath() + "/Songs/" : null;

        completeReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                    // A missing extra yields 0, which is then handled only if it is a key in
                    // activeDownloads.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    if (activeDownloads.keySet().contains(downloadId)) {
                        final DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);

                        // The status comes from DownloadManager's row for this id; an empty cursor
                        // skips all handling.
                        Cursor cursor = downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            int status = cursor.getInt(columnIndex);

                            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                                NoteMeta downloaded = activeDownloads.get(downloadId);
                                // Only the finished pack is dequeued. Because startNextDownload
                                // always takes index 0, the next call fetches the following pack.
                                if (downloaded != null && pendingSongs.contains(downloaded)) {
                                    pendingSongs.remove(downloaded);
                                }

                                if (pendingSongs.size() > 0) {
                                    startNextDownload();
                                } else {
                                    idle = true;
                                    // The listing is taken here, before the worker starts. A
                                    // missing folder gives null, and the worker then returns
                                    // without calling the listener.
                                    final File[] files = new File(songsDir).listFiles();

                                    // Unzipping and JSON parsing run on a new thread, so the
                                    // broadcast callback returns at once.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (files == null || files.length <= 0) {
                                                return;
                                            }
                                            // The lists gather the songs of every pack: the ones just fetched and the
                                            // folders unpacked before.
                                            final JSONArray funTracks = new JSONArray();
                                            final JSONArray learningTracks = new JSONArray();

                                            for (File zipFile : files) {

                                                try {
                                                    String filePath = zipFile.getPath();
                                                    // A zip unpacks into a folder with the same name
                                                    // minus the extension; for example
                                                    // ".../Songs/ab12.zip" goes to ".../Songs/ab12/".
                                                    // Folders left from earlier rounds are read in
                                                    // place.
                                                    String directory = zipFile.isDirectory() ? filePath + "/" : filePath.replace(".zip", "/").replace(".ZIP", "/");
                                                    if (!zipFile.isDirectory()) {
                                                        ZipUtils.unzip(filePath, directory);
                                                    }

                                                    File meta = new File(directory + "meta.json");

                                                    // Any entry without meta.json is deleted and
                                                    // skipped, so it adds no tracks.
                                                    if (!meta.exists()) {
                                                        zipFile.delete();
                                                        continue;
                                                    }
                                                    InputStream is = new FileInputStream(meta);
                                                    // available() serves as the file length here, so the
                                                    // buffer is sized to the whole of meta.json before
                                                    // it is decoded as UTF-8.
                                                    int size = is.available();
                                                    byte[] buffer = new byte[size];
                                                    is.read(buffer);
                                                    is.close();
                                                    String json = new String(buffer, "UTF-8");

                                                    try {
                                                        JSONObject jObj = new JSONObject(json);
                                                        // meta.json holds one array per game mode, keyed by
                                                        // GameMode.getValue(). A missing key throws
                                                        // JSONException, and only this mode is skipped for
                                                        // the pack.
                                                        JSONArray jTracks = jObj.getJSONArray(GameMode.FUN.getValue());
                                                        // This aliases funTracks, so every pack appends to
                                                        // one shared list. The store is rewritten with the
                                                        // running total after each pack and ends up holding
                                                        // the FUN songs of all packs.
                                                        JSONArray jTracksFixed = funTracks;

                                                        for (int trackIndex = 0; trackIndex < jTracks.length(); trackIndex++) {
                                                            JSONObject jSong = jTracks.getJSONObject(trackIndex);
                                                            JSONObject jSongFixed = new JSONObject();

                                                            // Entry i maps to the file <mode value>/<i>.mid in
                                                            // the pack folder; for example, FUN index 2 is
                                                            // directory + FUN value + "/2.mid". Entries whose
                                                            // file is absent are dropped, and titles containing
                                                            // "_dev" are left out.
                                                            File track = new File(directory + GameMode.FUN.getValue() + "/" + trackIndex + ".mid");
                                                            if (track.exists()) {
                                                                String title = jSong.getString("title");
                                                                if (!title.contains("_dev")) {
                                                                    jSongFixed.put("title", title);
                                                                    jSongFixed.put("path", track.getPath());
                                                                    if (jSong.has("ads_lock")) {
                                                                        jSongFixed.put("ads_lock", jSong.getString("ads_lock"));
                                                                    }
                                                                    jTracksFixed.put(jSongFixed);
                                                                }
                                                            }
                                                        }

                                                        songStore.setInstrumentJson(GameMode.FUN, jTracksFixed.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // LEARNING repeats the FUN steps with learningTracks
                                                    // inside its own try, so a parse error in one mode
                                                    // does not stop the other.
                                                    try {
                                                        JSONObject jObj = new JSONObject(json);
                                                        JSONArray jTracks = jObj.getJSONArray(GameMode.LEARNING.getValue());
                                                        JSONArray jTracksFixed = learningTracks;

                                                        for (int trackIndex = 0; trackIndex < jTracks.length(); trackIndex++) {
                                                            JSONObject jSong = jTracks.getJSONObject(trackIndex);
                                                            JSONObject jSongFixed = new JSONObject();

                                                            File track = new File(directory + GameMode.LEARNING.getValue() + "/" + trackIndex + ".mid");
                                                            if (track.exists()) {
                                                                String title = jSong.getString("title");
                                                                if (!title.contains("_dev")) {
                                                                    jSongFixed.put("title", title);
                                                                    jSongFixed.put("path", track.getPath());
                                                                    if (jSong.has("ads_lock")) {
                                                                        jSongFixed.put("ads_lock", jSong.getString("ads_lock"));
                                                                    }
                                                                    jTracksFixed.put(jSongFixed);
                                                                }
                                                            }
                                                        }

                                                        songStore.setInstrumentJson(GameMode.LEARNING, jTracksFixed.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    // The zip is removed after both modes are read,
                                                    // while its unpacked folder stays and is read again
                                                    // in later rounds.
                                                    zipFile.delete();

                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    notifyDownloadFailed(FailureReason.IO_ERROR);
                                                }
                                            }

                                            if (listener != null) {
                                                listener.onDownloadsFinished();
                                            }
                                        }
                                    }).start();
                                }
                            } else {
                                // The round ends: the next fetch queues again every pack not unpacked.
                                pendingSongs.clear();
                                idle = true;
                                // Every status other than STATUS_SUCCESSFUL is reported as
                                // NETWORK_UNAVAILABLE.
                                notifyDownloadFailed(FailureReason.NETWORK_UNAVAILABLE);
                            }
                        }
                        // Closed whether or not the cursor had a row.
                        cursor.close();
                    }
                }
            }
        };

        // Registration errors are printed and not rethrown, so construction still succeeds, but
        // completions then go unhandled.
        try {
            if (contextRef.get() != null) {
                contextRef.get().registerReceiver(
                        completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without effect when the queue is empty or the context is gone. Otherwise it marks a
     * round as running and enqueues the queue head without removing it, so the receiver can match
     * the pack by id and dequeue it on success.
     */
    private void startNextDownload() {

        if (pendingSongs.size()<= 0 || contextRef.get() == null) {
            return;
        }

        idle = false;
        final NoteMeta pack = pendingSongs.get(0);
        // The base comes from the system property songpacks.url, falling back to the shown
        // default, and the pack's own url is appended to it.
        final Uri uri = Uri.parse(System.getProperty("songpacks.url", "http://piano-packs.example") + pack.getUrl());
        final String destinationPath = pack.getHash();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Saved as <hash>.zip in Music/Songs/ under the app's external files directory, the folder
        // songsDir names, so the receiver's listFiles finds it.
        request.setDestinationInExternalFilesDir(contextRef.get(), "Music/Songs/", destinationPath + ".zip");
        long downloadID = downloadManager.enqueue(request);
        activeDownloads.put(downloadID, pack);
    }

    /**
     * Canonical paths resolve "..", links and separators, so a hash passes only when <hash>.zip
     * would sit directly in the songs folder; "ab12" passes, while "../x" or "a/b" fail. A null or
     * empty name, a null songsDir or an IOException all give false.
     */
    private boolean isPackNameInSongsDir(String name) {
        if (songsDir == null || name == null || name.isEmpty()) {
            return false;
        }
        try {
            File base = new File(songsDir).getCanonicalFile();
            File target = new File(base, name + ".zip").getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void notifyDownloadFailed(FailureReason reason) {

        if (listener != null) {
            listener.onDownloadFailed();
        }
    }

    /**
     * The listener is read when a callback fires, including on the unpack worker thread.
     */
    public final void setListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     * Reports NETWORK_UNAVAILABLE at once when the context is gone or there is no active network.
     * Otherwise it requests <base>/v1/, and all further work happens in the async reply.
     */
    public final void fetchSongPacks() {
        if (contextRef.get() == null) {
            notifyDownloadFailed(FailureReason.NETWORK_UNAVAILABLE);
            return;
        }

        ConnectivityManager conMgr = (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null active network counts as connected; this does not test whether the server is
        // reachable.
        boolean isConnected = conMgr.getActiveNetworkInfo() != null;

        if (!isConnected) {
            notifyDownloadFailed(FailureReason.NETWORK_UNAVAILABLE);
            return;
        }

        SharedDownloads.getInstance().get(
                contextRef.get(), System.getProperty("songpacks.url", "http://piano-packs.example") + "/v1/", null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {

                        // A reply that arrives while a round runs is dropped, so packs that are
                        // already queued are not added a second time.
                        if (!idle) {
                            return;
                        }

                        try {
                            JSONArray jObj = json.getJSONArray("packs");

                            // getting available directory from device storage
                            File[] directories = new File(songsDir).listFiles();
                            Array<String> dirNames = FileListUtils.listDirectories(directories);
                            Array<String> serverList = new Array<>();

                            for (int i = 0; i < jObj.length(); i++) {
                                final JSONObject jsonObj = jObj.getJSONObject(i);
                                final String hash = jsonObj.getString("hash");
                                final String url = jsonObj.getString("url");

                                // Packs flagged dev_only are skipped and also left out of
                                // serverList.
                                if (jsonObj.has("dev_only") && jsonObj.getBoolean("dev_only")) {
                                    continue;
                                }

                                // Hashes that would resolve outside the songs folder are skipped
                                // the same way.
                                if (!isPackNameInSongsDir(hash)) {
                                    continue;
                                }

                                // serverList keeps every accepted hash, whether downloaded or not,
                                // and becomes the keep-list passed to deleteUnlisted.
                                serverList.add(hash);

                                // Only hashes without a matching folder name are queued; for
                                // example, server hashes ab12 and cd34 with folder ab12 present
                                // queue only cd34.
                                if (!dirNames.contains(hash, false)) {
                                    pendingSongs.add(new NoteMeta() {{
                                        setHash(hash);
                                        setUrl(url);
                                    }});
                                }
                            }

                            FileListUtils.deleteUnlisted(directories, serverList);

                            if (pendingSongs.size() > 0) {
                                // Only one download starts here, and the receiver chains the rest.
                                // When nothing is queued, no listener callback fires.
                                startNextDownload();
                            }

                        } catch (JSONException e) {
                            // A malformed reply reports PARSE_ERROR; packs queued before the bad
                            // entry stay in pendingSongs.
                            e.printStackTrace();
                            notifyDownloadFailed(FailureReason.PARSE_ERROR);
                        }
                    }
                });
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, as on a
     * second call; that exception is caught and printed here.
     */
    public final void release() {
        try {
            if (contextRef.get() != null) {
                contextRef.get().unregisterReceiver(completeReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
