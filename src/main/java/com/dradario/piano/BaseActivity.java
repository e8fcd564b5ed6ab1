/*
 * Hosts the libGDX piano game inside an Android activity and connects it to native Android views,
 * dialogs, sharing, storage, billing, promos and analytics. The game sends requests through
 * transform, which switches on an integer id, does the work (view work through runOnUiThread) and
 * returns the payload, sometimes rewritten with a result. The chord list, the records list and the
 * mode panel are native views laid over the game view in rootLayout. Work that touches game state
 * is posted back to the render thread with postRunnable. Startup steps that need the running
 * engine are deferred from onCreate the same way, so session, unlockManager and modeAdapter stay
 * null until those runnables run.
 */
package com.dradario.piano;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.dradario.PianoAndroidApplication;
import com.dradario.analytics.AnalyticsManager;
import com.dradario.base_android.util.AppLauncher;
import com.dradario.base_android.util.dialogs.DialogFactory;
import com.dradario.download.BillingHelper;
import com.dradario.christmas.piano.R;
import com.dradario.common.settings.Payload;
import com.dradario.common.settings.PayloadMapper;
import com.dradario.common.settings.StoreConfig;
import com.dradario.viewport.DebugFlags;
import com.dradario.viewport.DensityUtils;
import com.dradario.custoppromos.ActivityResultRegistrar;
import com.dradario.custoppromos.EventKey;
import com.dradario.custoppromos.EventListener;
import com.dradario.custoppromos.PromoManager;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.custoppromos.f.PromoHandler;
import com.dradario.piano.analytics.FacebookAnalyticsAgent;
import com.dradario.piano.analytics.FirebaseAnalyticsAgent;
import com.dradario.piano.analytics.FlurryAnalyticsAgent;
import com.dradario.piano.audio.HeadphonesPlugReceiver;
import com.dradario.piano.audio.MidiSoundPlayer;
import com.dradario.piano.model.MidiRecord;
import com.dradario.piano.model.Song;
import com.dradario.piano.game.GameMode;
import com.dradario.piano.game.RecordManager;
import com.dradario.piano.ads.AnalyticsAdapter;
import com.dradario.piano.ui.PianoListView;
import com.dradario.piano.ui.chord.ChordListAdapter;
import com.dradario.piano.ui.modes.ModeAdapter;
import com.dradario.piano.ui.modes.ModeCallbacks;
import com.dradario.piano.ui.modes.ModeListAdapter;
import com.dradario.piano.ui.records.RecordsAdapter;
import com.dradario.piano.unlock.UnlockController;
import com.dradario.file.FileUtils;
import com.dradario.file.IntentUtils;
import com.dradario.file.FileListUtils;
import com.dradario.file.ScreenUtils;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends
        AndroidApplication implements PayloadMapper, ActivityResultRegistrar, PromoManager.Listener, EventListener, UnlockController.Callback {

    static {
        DebugFlags.enabled = false;
    }

    /**
     * Shared by the close-app confirmation and showExitDialog. Only the positive button acts, and it
     * exits on the render thread.
     */
    final DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                postRunnable(this::exitApp);
                break;
            default:
                break;
        }
    };
    /**
     * Null until the runnable posted in onCreate runs on the render thread; onSongUnlockRequested
     * checks for that.
     */
    protected UnlockController unlockManager;
    /**
     * Assigned by initSession on the render thread, so it is null early on; startLoading guards
     * against that, and ModeListReloader flips its initialized flag.
     */
    protected PianoSettings session;
    public RelativeLayout rootLayout;
    PianoGame engine;
    /**
     * Volatile so that a view assigned on the UI thread is seen by code that reads these fields
     * without locking, as updateListMargins does.
     */
    volatile PianoListView chordList;
    volatile RecyclerView recordsList;
    protected ModeAdapter modeAdapter;
    ModeCallbacks spinnerAdapter;
    View funView;
    BillingHelper billingHelper;
    ModeSelectionListener modeListener;
    private HeadphonesPlugReceiver headphonesReceiver;
    /**
     * Makes the first startLoading call fetch even when the session already counts as initialized;
     * startLoading clears it.
     */
    private boolean firstLaunch = true;
    private MidiSoundPlayer audioController;
    /**
     * Only one listener is kept: setResultListener replaces any earlier one, and onActivityResult
     * forwards every result to it whatever the request code.
     */
    private ActivityResultRegistrar.ActivityResultListener resultListener;
    /**
     * Set by onStop and consumed by onStart, so the foreground promo event fires on a return from
     * the background but not on the first start.
     */
    protected boolean wasStopped;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so classes in secondary dex files can load during the
        // rest of setup.
        MultiDex.install(getBaseContext());
        super.onCreate(savedInstanceState);
        // hide the title bar and run fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen is forced by setting one flag and clearing the flag that would force the
        // window out of fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // The engine gets its audio manager before initializeForView builds the game view around
        // it.
        engine = new PianoGame(createPlatform(), this, this);
        audioController = new MidiSoundPlayer(this);
        engine.setAudioManager(audioController);
        rootLayout = new RelativeLayout(getApplicationContext());
        final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        View view = initializeForView(engine, config);
        // The id lets onKeyDown find this view again to give it focus.
        view.setId(R.id.gameView);
        rootLayout.addView(view);
        setContentView(rootLayout);

        // SDK connect options with logging turned off; both connect callbacks are empty, so a
        // failed connection goes unreported.
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", false);
        Tapjoy.connect(getApplicationContext(), getString(R.string.tapjoy_sdk_key), connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onConnectFailure() {
            }
        });

        // Going through the render thread first and then the UI thread builds the mode panel only
        // after the game loop is running, while still touching views on the UI thread.
        postRunnable(() -> runOnUiThread(this::createFunView));

        // initSession reads the engine's settings, so it also waits for the render thread.
        postRunnable(this::initSession);

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(this::handleNotificationOpened)
                .init();

        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());

        postRunnable(() -> unlockManager = new UnlockController(this, getEngine().getPianoSettings(), this));

        // Promo names are compared case-insensitively: accepting the coming-soon promo logs
        // tap=yes, dismissing it logs tap=no, and showing it logs nothing.
        PromoManager.getInstance(this).setPromoListener(new PromoHandler.PromoListener() {
            @Override
            public void onAccepted(PromoTypes.PromoType promoType, String s) {
                if ("Coming_soon".equalsIgnoreCase(s)) {
                    logComingSoonTap(true);
                }
            }

            @Override
            public void onShown(PromoTypes.PromoType promoType, String s) {
            }

            @Override
            public void onDismissed(PromoTypes.PromoType promoType, String s) {
                if ("Coming_soon".equalsIgnoreCase(s)) {
                    logComingSoonTap(false);
                }
            }
        });
    }

    /**
     * Runs once per activity creation on the render thread. It bumps the session count and the day
     * bookkeeping, starts analytics with four agents and reports whole days since install (the
     * long cast to int) to the promo manager. On a new day it sends day_ followed by the bucket,
     * only when getAndSetFlag returns false for that bucket; a null bucket sends nothing.
     */
    private void initSession() {
        session = getEngine().getPianoSettings();
        session.incrementSession();
        session.updateSessionDay();
        AnalyticsManager.init(new FlurryAnalyticsAgent(getContext(), session),
                new FacebookAnalyticsAgent(getContext()), new FirebaseAnalyticsAgent(getContext()),
                new AnalyticsAdapter<>(this));
        getPromoManager().onDayEvent((int) session.getDaysSinceInstall());
        if (session.isNewDay()) {
            final String day = session.getInstallAgeBucket();
            if (day != null && !session.getAndSetFlag(day)) {
                AnalyticsManager.trackEvent("day_" + day);
            }
        }
    }

    /**
     * A notification whose extra data lacks start_screen makes getString throw JSONException,
     * which is logged and leaves the menu target unchanged; notifications with no extra data are
     * skipped.
     */
    private void handleNotificationOpened(OSNotificationOpenResult result) {
        try {
            final JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                final String screen = data.getString("start_screen");
                engine.setMenuTarget(screen);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name is coming_soon in lower case, with one parameter, tap, set to yes or no.
     */
    public final void logComingSoonTap(boolean tap) {
        AnalyticsManager.trackEventWithParams("Coming_soon".toLowerCase(), new HashMap<String, String>() {
            {
                put("tap", tap ? "yes" : "no");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics session errors are logged so they do not stop the lifecycle; onStop does the
        // same.
        try {
            FlurryAgent.onStartSession(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (wasStopped) {
            wasStopped = false;
            handlePromoEvent(PromoTypes.PromoEvent.OnEnterForeground);
        }
        Tapjoy.onActivityStart(this);
    }

    @Override
    public final void setResultListener(ActivityResultRegistrar.ActivityResultListener listener) {
        resultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the registered listener after the superclass has handled them; with no
        // listener they are dropped here.
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            FlurryAgent.onEndSession(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        wasStopped = true;
        Tapjoy.onActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is created once and reused. It is registered in each onResume and
        // unregistered in the matching onPause, so it is never registered twice.
        if (headphonesReceiver == null) {
            headphonesReceiver = new HeadphonesPlugReceiver(getEngine());
        }
        registerReceiver(headphonesReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(headphonesReceiver);
    }

    /**
     * Callable from any thread; the window flag change is posted to the UI thread.
     */
    public final void setKeepScreenOn(final boolean keepScreenOn) {
        runOnUiThread(() -> {
            if (keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /*
    * Shifts the chord and record lists down by the given offset.
    * */
    protected final void updateListMargins(final int offset) {
        // Each volatile field is read once into a local, so the null check and the later UI-thread
        // lambda use the same view even if createChordList or createRecordsList replaces it in
        // between.
        final PianoListView chordList = this.chordList;
        final RecyclerView recordsList = this.recordsList;
        if (chordList != null && recordsList != null) {
            final RelativeLayout.LayoutParams chordViewParams = (RelativeLayout.LayoutParams) chordList.getLayoutParams();
            final RelativeLayout.LayoutParams recordsViewParams = (RelativeLayout.LayoutParams) recordsList.getLayoutParams();
            if (chordViewParams != null && recordsViewParams != null) {
                final Point screenSize = ScreenUtils.getScreenSize();
                // Offset 0 adds the extra 64 design units, giving tops of 84 and 236 on the
                // 640-unit reference height, the same bases createChordList and createRecordsList
                // use when unlockAll is off. An offset of 50 drops the 64 and gives scaled bases
                // 20 and 172 plus 50 raw pixels. A negative offset leaves the margins as they
                // were.
                if (offset >= 0) {
                    final int s = screenSize.y;
                    final float ref = 640f;
                    chordViewParams.topMargin = DensityUtils.scaleHeight(20 + (offset == 0 ? 64 : 0), s, ref) + offset;
                    recordsViewParams.topMargin = DensityUtils.scaleHeight(172 + (offset == 0 ? 64 : 0), s, ref) + offset;
                }
                // The params are applied again even when a negative offset left them unchanged.
                runOnUiThread(() -> {
                    rootLayout.updateViewLayout(chordList, chordViewParams);
                    rootLayout.updateViewLayout(recordsList, recordsViewParams);
                });
            }
        }
        // The engine gets 1.1 times the offset, truncated: 50 gives 55 and 0 gives 0. This runs
        // even when either list does not exist.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                getEngine().setState((int) (offset * 1.1f));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The game view takes focus first, so later key events go to it rather than to an overlaid
        // list.
        findViewById(R.id.gameView).requestFocus();
        return super.onKeyDown(keyCode, event);
    }

    public abstract void showInterstitial();

    protected abstract StoreConfig createPlatform();

    public final synchronized PianoGame getEngine() {
        return engine;
    }

    /**
     * Handles a request from the game by numeric id. Ids 70, 124, 129 and 131 answer by replacing
     * payload with the result of a put call. Every other id, including unknown ones, returns the
     * payload it was given. View work is wrapped in runOnUiThread because Android views may only
     * be touched on the UI thread.
     */
    @Override
    public Payload transform(int id, Payload payload) {
        switch (id) {
            case 70:
                try {
                    final String path = FileUtils.getMusicPath(this);
                    payload = payload.putString(path);
                } catch (Exception e) {
                    // the payload is returned unchanged
                }
                break;

            // 106 asks the user to confirm closing the app, and 108 shows the given text with one
            // OK button that exits; both go through dialogClickListener.
            case 106:
                confirmExit();
                break;

            case 108:
                showExitDialog(payload.getString());
                break;

            case 109:
                final String msg = payload.getString();
                // A null or empty message shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    runOnUiThread(
                            () -> Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show()
                    );
                }
                break;

            case 110:
                runOnUiThread(
                        this::createChordList
                );
                break;

            case 112:
                setChordListVisibility(View.VISIBLE);
                break;

            case 113:
                setChordListVisibility(View.INVISIBLE);
                break;

            case 115:
                final String song = payload.getString();
                // The index is looked up on the calling thread. smoothScrollBy(0, 0) stops any
                // running scroll so it does not override the new selection; nothing happens if the
                // chord list was never created.
                final int index = getEngine().getInstrumentRepository().getFirstIndex(song);
                runOnUiThread(() -> {
                    if (chordList != null) {
                        chordList.smoothScrollBy(0, 0);
                        chordList.setSelection(index);
                    }
                });
                break;

            case 120:
                runOnUiThread(
                        this::createRecordsList
                );
                break;

            case 122:
                setRecordsListVisibility(View.VISIBLE);
                break;

            case 123:
                setRecordsListVisibility(View.INVISIBLE);
                break;

            case 124:
                payload = payload.putString("Recording ");
                break;

            case 125:
                // Expects the records list built by 120; all rows are refreshed.
                runOnUiThread(
                        () -> recordsList.getAdapter().notifyDataSetChanged()
                );
                break;

            case 126:
                final MidiRecord record = (MidiRecord) payload.getObject();
                // A finishing activity gets no dialog, because no window can be attached to it any
                // more.
                if (!isFinishing()) {
                    runOnUiThread(
                            () -> showDeleteRecordDialog(record)
                    );
                }
                break;

            case 127:
                // The record is stored in RecordManager on the calling thread and then appended to
                // the visible list on the UI thread, which needs the records list from 120.
                final MidiRecord sample = (MidiRecord) payload.getObject();
                final RecordManager recordManager = getEngine().getRecordManager();
                recordManager.addRecord(sample);
                runOnUiThread(
                        () -> ((RecordsAdapter) recordsList.getAdapter()).addItem(sample)
                );
                break;

            case 128:
                audioController.cacheSfx(payload.getString());
                break;

            case 129:
                // The connection is null if the copy, the driver or the open failed.
                payload = payload.putObject(openChordsDatabase());
                break;

            case 130:
                AppLauncher.openStore(this, getEngine().getStorePrefix(), payload.getString(), "piano", true);
                break;

            case 131:
                payload = payload.putBoolean(isPackageInstalled(payload.getString()));
                break;

            case 133:
                // The app-scheme link is tried first; if no app handles it, startActivity throws
                // and the web address opens instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            String.format("twitter://user?screen_name=%s", "exampleapp"))));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            String.format("https://twitter.com/%s", "exampleapp"))));
                }
                break;

            case 134:
                // getPackageInfo throws when that package is not installed, so the web page opens
                // without trying the app link; a failing app link falls back the same way.
                try {
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            String.format("fb://page/%s", "FACEBOOK_PAGE_ID"))));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            String.format("https://www.facebook.com/%s", "exampleapp"))));
                }
                break;

            // 135 and 136 share the file at the given path with the same text and chooser title;
            // 135 sends it as an image type and 136 as an audio type.
            case 135:
                final String filePath1 = payload.getString();
                final String share4 = getString(R.string.share_via);
                final String message4 = getString(R.string.share_audio, getString(R.string.share_url));
                IntentUtils.startChooser(this,
                        new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, message4)
                                .setType("image/*")
                                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath1))),
                        share4);
                break;

            case 136:
                final String filePath = payload.getString();
                final String share3 = getString(R.string.share_via);
                final String message3 = getString(R.string.share_audio, getString(R.string.share_url));
                IntentUtils.startChooser(this,
                        new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, message3)
                                .setType("audio/*")
                                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath))),
                        share3);
                break;

            // 140 and 141 switch the mode panel to fun or learning on the UI thread.
            case 140:
                setGameMode(GameMode.FUN);
                break;

            case 141:
                setGameMode(GameMode.LEARNING);
                break;

            case 432:
                AppLauncher.openStore(this, getEngine().getStorePrefix(), "market://details?id=com.example.pianofree", null, false);
                break;

            default:
                break;
        }
        return payload;
    }

    /**
     * Copies the bundled chords database from the assets into the app's database directory on
     * first use, then opens it through the SQLDroid JDBC driver. Later calls skip the copy because
     * the file exists. Returns null when the copy fails or the driver cannot be loaded or
     * connected.
     */
    private Connection openChordsDatabase() {
        final File newDb = getDatabasePath("chords.sqlite");
        final String path = newDb.getAbsolutePath();

        InputStream db = null;
        FileOutputStream f = null;
        if (!newDb.exists()) {
            try {
                File dbPath = new File(path);
                // The database directory may not exist before any database has been created, so it
                // is made first.
                dbPath.getParentFile().mkdirs();
                dbPath.createNewFile();
                db = getAssets().open("data/chords.sqlite");
                f = new FileOutputStream(path);
                // Copied in 1 KB chunks; read returns -1 at the end of the stream, which ends the
                // loop.
                byte[] bytes = new byte[1024];
                int len;
                while ((len = db.read(bytes)) > 0) {
                    f.write(bytes, 0, len);
                }
                f.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed and nothing is opened (opening would make an empty
                // file), so the next call copies the database again.
                newDb.delete();
                return null;
            } finally {
                FileUtils.closeQuietly(f);
                FileUtils.closeQuietly(db);
            }
        }
        Connection connection = null;
        final String name = "jdbc:sqldroid:" + path;
        try {
            // Instantiating the driver class makes sure it is loaded, so DriverManager can resolve
            // the jdbc:sqldroid: URL built from the file path.
            Class.forName("org.sqldroid.SQLDroidDriver").newInstance();
            connection = DriverManager.getConnection(name);
        } catch (InstantiationException | IllegalAccessException | SQLException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * Restyles the positive, negative and neutral buttons, the message and the title of a dialog
     * that is already shown; applyTextFont skips any lookup that finds no view.
     */
    private void applyDialogFont(AlertDialog dialog, Typeface typeface, int size) {
        if (dialog != null) {
            applyTextFont((Button) dialog.findViewById(android.R.id.button1), typeface, 20);
            applyTextFont((Button) dialog.findViewById(android.R.id.button2), typeface, 20);
            applyTextFont((Button) dialog.findViewById(android.R.id.button3), typeface, 20);

            applyTextFont((TextView) dialog.findViewById(android.R.id.message), typeface, 20);
            applyTextFont((TextView) dialog.findViewById(android.R.id.title), typeface, 20);
        }
    }

    private static void applyTextFont(TextView view, Typeface typeface, int size) {
        if (view != null) {
            view.setTypeface(typeface);
            // The size is in scaled pixels, so it follows the user's font-size setting.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Does nothing once the activity is finishing, and builds the dialog on the UI thread;
     * pressing OK exits through dialogClickListener.
     */
    public final synchronized void showExitDialog(final String text) {
        if (!isFinishing()) {
            runOnUiThread(
                    () -> showSimpleDialog(text, getString(R.string.ok), dialogClickListener).show()
            );
        }
    }

    /**
     * Same as showExitDialog, but OK only closes the dialog.
     */
    public final synchronized void showAlert(final String text) {
        if (!isFinishing()) {
            runOnUiThread(
                    () -> showSimpleDialog(text, getString(R.string.ok), null).show()
            );
        }
    }

    /**
     * Yes exits the app; No only closes the dialog, because dialogClickListener ignores the
     * negative button.
     */
    private synchronized void confirmExit() {
        if (!isFinishing()) {
            runOnUiThread(
                    () -> showConfirmDialog(getString(R.string.dialog_close_app_msg), getString(R.string.dialog_close_app_yes),
                            getString(R.string.dialog_close_app_no), dialogClickListener).show()
            );
        }
    }

    /**
     * Builds, shows and returns a two-button dialog that does not close on a touch outside it.
     * Fonts are applied after show because the button and message views are created when the
     * dialog is shown. Both buttons report to the same listener, which tells them apart by its
     * which argument.
     */
    final AlertDialog showConfirmDialog(String msg, String left, String right, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String titleText = "";
        if (!TextUtils.isEmpty(titleText)) {
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-L.ttf");
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(titleText);
            ssBuilder.setSpan(new CustomTypefaceSpan("", mTypeface), 0, titleText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setTitle(ssBuilder);
        }
        builder.setMessage(msg)
                .setPositiveButton(left, listener)
                .setNegativeButton(right, listener);
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        applyDialogFont(dialog, Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-L.ttf"), 20);
        return dialog;
    }

    /**
     * One-button form of showConfirmDialog; with a null listener the button only closes the
     * dialog.
     */
    private AlertDialog showSimpleDialog(String msg, String left, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(left, listener).show();
        dialog.setCanceledOnTouchOutside(false);
        applyDialogFont(dialog, Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-L.ttf"), 20);
        return dialog;
    }

    /**
     * On Yes the row leaves the adapter at once on the UI thread, while the stored record is
     * removed on the render thread; either button then cancels the dialog.
     */
    private void showDeleteRecordDialog(final MidiRecord record) {
        showConfirmDialog("Do you really want to delete this recording ?", "Yes", "No", (dialog, which) -> {
            if (DialogInterface.BUTTON_POSITIVE == which) {
                ((RecordsAdapter) recordsList.getAdapter()).removeItem(record);
                postRunnable(() -> deleteRecord(record));
            }
            dialog.cancel();
        }).show();
    }

    /**
     * Runs on the render thread. After the removal, the record listener, if set, is told this
     * record changed and is given the new record count.
     */
    private void deleteRecord(MidiRecord record) {
        final RecordManager recordManager = getEngine().getRecordManager();
        recordManager.removeRecord(record);
        final MidiRecord.Listener listener = getEngine().getRecordListener();
        if (listener != null) {
            listener.onRecordChanged(record, true);
            listener.onRecordCountChanged(recordManager.getRecords().size());
        }
    }

    /**
     * Builds the chord list overlay from the instrument repository's songs, removing any earlier
     * list first so repeated calls do not stack views. It stays invisible until id 112 shows it.
     * The top margin is 84 units on a 640-unit reference height when unlockAll is off; otherwise
     * the layout params keep their default.
     */
    private void createChordList() {
        rootLayout.removeView(chordList);
        final PianoListView view = new PianoListView(this, null);
        view.setVisibility(View.INVISIBLE);
        final Song[] songs = getEngine().getInstrumentRepository().getSongs();
        final ChordListAdapter adapter = new ChordListAdapter(this, songs);
        adapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-L.ttf"));
        view.setAdapter(adapter);
        // A tap highlights the row, then tells the song listener on the render thread; position
        // indexes the same songs array the adapter shows.
        view.setOnItemClickListener((parent, itemView, position, itemId) -> {
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
            Gdx.app.postRunnable(() -> {
                final Song.Listener listener = getEngine().getSongListener();
                if (listener != null) {
                    listener.onSongSelected(songs[position]);
                }
            });
            AnalyticsManager.trackEvent("Chords_tapped");
        });
        view.setOnScrollListener(new ChordListScrollListener(this, songs));
        chordList = view;
        final Point screenSize = ScreenUtils.getScreenSize();
        final PianoListView.NarrowLayoutParams params = new PianoListView.NarrowLayoutParams(screenSize);
        if (!getEngine().getSettings().unlockAll) {
            params.topMargin = DensityUtils.scaleHeight(84.0F, screenSize.y, 640.0F);
        }
        rootLayout.addView(chordList, params);
    }

    /**
     * Builds the records overlay over RecordManager's list; it stays invisible until id 122 shows
     * it. Taps index into that same list object. The top margin is 236 reference units, or 182
     * when unlockAll is set.
     */
    private void createRecordsList() {
        final List<MidiRecord> records = getEngine().getRecordManager().getRecords();
        final RecordsAdapter adapter = new RecordsAdapter(this, getEngine(), records);
        adapter.setLayout(R.layout.listview_records_item);
        adapter.setOnItemClickListener((parent, itemView, position, itemId) -> {
            final MidiRecord.Listener listener = getEngine().getRecordListener();
            if (listener != null) {
                listener.onRecordSelected(records.get(position));
            }
        });
        adapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-L.ttf"));
        final RecyclerView view = new RecyclerView(this);
        view.setVisibility(View.INVISIBLE);
        view.setAdapter(adapter);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setItemAnimator(new DefaultItemAnimator());
        view.setAdapter(adapter);
        recordsList = view;
        final Point screenSize = ScreenUtils.getScreenSize();
        final PianoListView.WideLayoutParams params = new PianoListView.WideLayoutParams(screenSize);
        if (!getEngine().getSettings().unlockAll) {
            params.topMargin = DensityUtils.scaleHeight(236.0F, screenSize.y, 640.0F);
        } else {
            params.topMargin = DensityUtils.scaleHeight(182.0F, screenSize.y, 640.0F);
        }
        rootLayout.addView(recordsList, params);
    }

    /**
     * Builds the hidden mode panel on the UI thread: a billing helper whose listener reloads the
     * lists, the fun and learning record lists, and a close button. Any running recording is
     * stopped first; a NullPointerException from a missing record listener or recorder is logged
     * and setup goes on. The panel stays GONE until applyGameMode shows it.
     */
    private void createFunView() {
        billingHelper = new BillingHelper(this, getEngine().getPianoSettings());
        billingHelper.setListener(new ModeListReloader(this));
        funView = getLayoutInflater().inflate(R.layout.piano_fun_list_vew, null);
        funView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        final RecyclerView list = (RecyclerView) funView.findViewById(R.id.list_fun);
        final RecordManager manager = getEngine().getRecordManager();
        final List<MidiRecord> funRecords = manager.loadRecordsOfKind(GameMode.FUN);
        final List<MidiRecord> learningRecords = manager.loadRecordsOfKind(GameMode.LEARNING);
        // modeListener is kept because applyGameMode starts demo songs through it.
        modeAdapter = new ModeAdapter(this, getEngine(), modeListener = new ModeSelectionListener());
        final ModeListAdapter listAdapter = new ModeListAdapter(this, modeAdapter, R.layout.layout_spinner);
        spinnerAdapter = listAdapter;
        final PianoGame game = getEngine();
        try {
            game.getRecordListener().onRecordChanged(null, false);
            game.getRecorder().stop();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        modeAdapter.setRecords(GameMode.FUN, funRecords);
        modeAdapter.setRecords(GameMode.LEARNING, learningRecords);
        modeAdapter.setItemLayout(R.layout.listview_fun_mode_item);
        modeAdapter.setOnItemClickListener((parent, itemView, position, itemId) -> {
            final MidiRecord.Listener listener = getEngine().getRecordListener();
            if (listener != null) {
                listener.onRecordSelected(modeAdapter.getRecords().get(position));
            }
        });
        modeAdapter.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-L.ttf"));
        list.setAdapter(listAdapter);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(listAdapter);
        funView.findViewById(R.id.btn_close_fun).setOnClickListener(v -> {
            funView.setVisibility(View.GONE);
            // Closing hides the panel at once and tells the engine on the render thread.
            postRunnable(() -> getEngine().onModeListClosed());
        });
        funView.setVisibility(View.GONE);
        rootLayout.addView(funView);
    }

    /**
     * Called by ModeListReloader after billing finishes or fails. Records load on the calling
     * thread; the adapter update and hiding the spinner happen on the UI thread.
     */
    void reloadModeLists() {
        final RecordManager manager = getEngine().getRecordManager();
        final List<MidiRecord> funRecords = manager.loadRecordsOfKind(GameMode.FUN);
        final List<MidiRecord> learningRecords = manager.loadRecordsOfKind(GameMode.LEARNING);
        runOnUiThread(() -> {
            modeAdapter.setRecords(GameMode.FUN, funRecords);
            modeAdapter.setRecords(GameMode.LEARNING, learningRecords);
            spinnerAdapter.hide();
        });
    }

    /**
     * Releases and disposes the engine, asks the backend to exit, then kills the process so
     * nothing keeps running.
     */
    private void exitApp() {
        getEngine().release();
        getEngine().dispose();
        Gdx.app.exit();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Needs spinnerAdapter and billingHelper from createFunView. It fetches only on the first call
     * or while the session is not initialized. ModeListReloader sets that flag to true on success
     * and false on failure, so a failed fetch is tried again the next time the panel opens. The
     * delay is 20000 ms, that is 20 seconds.
     */
    private void startLoading() {
        if (firstLaunch || (session != null && !session.isInitialized())) {
            spinnerAdapter.show();
            billingHelper.fetchSongPacks();
            firstLaunch = false;
            // hide the spinner even if billing never answers
            rootLayout.postDelayed(
                    () -> runOnUiThread(() -> spinnerAdapter.hide()), 20000L
            );
        }
    }

    /**
     * Needs the chord list from 110; only showing it refreshes the adapter.
     */
    private void setChordListVisibility(final int status) {
        runOnUiThread(() -> {
            chordList.setVisibility(status);
            if (status == View.VISIBLE) {
                final ListAdapter adapter = chordList.getAdapter();
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Needs the records list from 120; the adapter is refreshed both when showing and when hiding.
     */
    private void setRecordsListVisibility(final int status) {
        runOnUiThread(() -> {
            recordsList.setVisibility(status);
            recordsList.getAdapter().notifyDataSetChanged();
        });
    }

    public final boolean isPackageInstalled(String id) {
        return ScreenUtils.isPackageInstalled(getApplicationContext(), id);
    }

    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Promo events become event keys and go through onEvent, the same path other event sources
     * use, to the promo manager.
     */
    private void handlePromoEvent(PromoTypes.PromoEvent event) {
        onEvent(event.toEventKey());
    }

    @Override
    public final void onEvent(EventKey eventKey) {
        getPromoManager().handleEvent(eventKey);
    }

    private PromoManager getPromoManager() {
        return PromoManager.getInstance((PianoAndroidApplication) getApplication());
    }

    /**
     * A failure report is ignored; only onReady does work.
     */
    @Override
    public final void onFailed() {
    }

    /**
     * On the render thread, fires the launch promo event and then passes the session count,
     * truncated to int, as the launch count.
     */
    @Override
    public final void onReady() {
        postRunnable(() -> {
            final long launches = engine.getPianoSettings().getSession();
            handlePromoEvent(PromoTypes.PromoEvent.OnLaunch);
            getPromoManager().setLaunchCount((int) launches);
        });
    }

    protected final class ModeSelectionListener implements ModeAdapter.ModeListener {
        @Override
        public final void onSongClicked(GameMode mode, MidiRecord r) {
            // The panel hides at once and the song task is posted to the render thread; any mode
            // other than LEARNING starts a fun task.
            funView.setVisibility(View.GONE);
            switch (mode) {
                case LEARNING:
                    postRunnable(ActivityLearningSongTask.create(this, r));
                    break;
                case FUN:
                default:
                    postRunnable(ActivityFunSongTask.create(this, r));
                    break;
            }
        }

        /**
         * A song is playable if its name is unlocked for that mode or if unlockAll is set.
         */
        @Override
        public final boolean canPlaySong(GameMode mode, MidiRecord r) {
            PianoSettings settings = getEngine().getPianoSettings();
            boolean unlocked;
            switch (mode) {
                case LEARNING:
                    unlocked = settings.isLearningModeUnlocked(r.getName());
                    break;
                case FUN:
                default:
                    unlocked = settings.isFunModeUnlocked(r.getName());
                    break;
            }
            return unlocked || getEngine().getSettings().unlockAll;
        }

        /**
         * FUN maps to the fun unlock type, and LEARNING and any other mode to the learning type.
         * Nothing is requested while unlockManager has not been created yet.
         */
        @Override
        public final void onSongUnlockRequested(GameMode mode, MidiRecord r) {
            int type;
            switch (mode) {
                case FUN:
                    type = UnlockController.UnlockType.FUN;
                    break;
                case LEARNING:
                default:
                    type = UnlockController.UnlockType.LEARNING;
                    break;
            }
            if (unlockManager != null) {
                unlockManager.requestUnlock(type, r.getName());
            }
        }
    }

    /**
     * Callable from any thread; the mode switch itself runs on the UI thread.
     */
    private void setGameMode(final GameMode mode) {
        runOnUiThread(
                () -> applyGameMode(mode)
        );
    }

    /**
     * Sets the panel title and the adapter mode. On the first open of a mode its flag is cleared
     * and a bundled demo MIDI for that mode plays through onSongClicked instead of the panel.
     * Later opens show the panel; on API 23 and above without storage permission they ask for it,
     * and loading then goes on in onRequestPermissionsResult.
     */
    private void applyGameMode(GameMode mode) {
        final String title;
        switch (mode) {
            case FUN:
                title = getString(R.string.piano_advanced_mode_title);
                break;
            default:
                title = getString(R.string.piano_learning_title);
                break;
        }
        ((TextView) funView.findViewById(R.id.piano_advanced_title)).setText(title);
        modeAdapter.setMode(mode);
        final PianoSettings settings = getEngine().getPianoSettings();
        if (settings.isFirstAdvancedStart(mode)) {
            settings.resetFirstAdvancedStart(mode, false);
            try {
                final ModeSelectionListener listener = modeListener;
                final String demoPath;
                switch (mode) {
                    case LEARNING:
                        demoPath = "sfx/" + "learning_mode/6.mid";
                        break;
                    default:
                        demoPath = "sfx/" + "fun_mode/5.mid";
                        break;
                }
                // An IOException or NullPointerException here is logged and nothing plays; the
                // flag was cleared before, so the next open shows the panel.
                listener.onSongClicked(mode, new MidiRecord(new com.b.a.a_2(Gdx.files.internal(demoPath).read())));
            } catch (NullPointerException | IOException e) {
                e.printStackTrace();
            }
        } else {
            funView.setVisibility(View.VISIBLE);
            if (Gdx.app.getVersion() >= 23 && !FileListUtils.hasStoragePermission(this)) {
                // The same request code is checked in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 43727);
            } else {
                startLoading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingHelper exists only once createFunView has run.
        if (billingHelper != null) {
            billingHelper.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 43727: {
                // A granted permission starts loading; a denial, or an empty result from an
                // interrupted request, shows a message instead.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLoading();
                } else {
                    DialogFactory.showMessageDialog(this, null, R.string.dialog_permission_write);
                }
            }
        }
    }
}
