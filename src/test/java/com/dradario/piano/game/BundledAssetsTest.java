/*
 * Checks the packaged assets against the code that reads them. setUp points Gdx.files at the
 * Robolectric AssetManager before each test, because regions() and the more-apps loader read
 * through it. One test runs the app and switches the engine through three screens on the render
 * thread. Others copy the chord SQLite file to disk and query it through InstrumentRepository over
 * JDBC, walk the instrument catalog, read atlas .pack files as sets of region names, load both
 * more-apps JSON lists, and load promos with no network. A missing file or region fails with the
 * name that was not found.
 */
package com.dradario.piano.game;

import android.app.Application;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dradario.custoppromos.d.ConfigLoader;
import com.dradario.custoppromos.d.PromoLoadListener;
import com.dradario.custoppromos.model.PromoData;
import com.dradario.moreapps.MoreAppsScreen;
import com.dradario.common.settings.Payload;
import com.dradario.common.settings.StoreConfig;
import com.dradario.core.AssetScreen;
import com.dradario.piano.AppHost;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.PianoGame;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.Song;
import com.dradario.piano.ui.menu.GameScreen;
import com.dradario.piano.ui.menu.MenuScreen;
import com.dradario.piano.ui.menu.MoreScreen;
import com.dradario.piano.ui.menu.PreloaderScreen;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bundled assets against the code that reads them: each screen's declared assets loaded by the
 * running app, the chord database through the repository's own queries, the instrument catalog and
 * the sounds it names, every atlas region the code looks up, the more-apps lists and the promo config.
 */
@RunWith(RobolectricTestRunner.class)
public class BundledAssetsTest {
    /**
     * Both fields are set in setUp before every test.
     */
    private Application app;
    private AssetManager assets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        assets = app.getAssets();
        // No app is running here to set Gdx.files, and regions() and AppListLoader read through
        // it; false turns off external-storage files.
        Gdx.files = new DefaultAndroidFiles(assets, app, false);
    }

    @Test
    public void everyScreenLoadsTheAssetsItDeclares() throws Exception {
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        final PianoGame game = controller.get().getEngine();
        // The preloader shows its own image once its assets are loaded.
        AppHost.await(() -> game.getScreen() instanceof PreloaderScreen && game.getInstrumentRepository() != null);
        // Each factory builds one screen from the game; MoreScreen takes an extra false argument.
        final List<Function<PianoGame, AssetScreen<?, ?>>> screens = Arrays.asList(GameScreen::new, MenuScreen::new,
                g -> new MoreScreen(g, false));
        for (Function<PianoGame, AssetScreen<?, ?>> create : screens) {
            // The screen is built in one render-thread call and set in another, and the identity
            // check below confirms that this exact instance became current.
            final AssetScreen<?, ?> screen = AppHost.onRenderThread(() -> create.apply(game));
            AppHost.onRenderThread(() -> {
                game.setScreen(screen);
                return null;
            });
            // A missing or unreadable file stops the render thread, which await reports.
            AppHost.await(() -> game.getScreen() == screen);
        }
        // Takes the activity through pause, stop and destroy, so that it is not left running after
        // the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void chordsDatabaseAnswersTheRepositorysQueries() throws Exception {
        // A JDBC URL needs a real file path, so the database asset is copied out to the app's
        // database path first.
        final File db = app.getDatabasePath("chords.sqlite");
        // The databases folder may not exist yet in a new app, so it is created first.
        db.getParentFile().mkdirs();
        try (InputStream in = assets.open("data/chords.sqlite"); OutputStream out = new FileOutputStream(db)) {
            in.transferTo(out);
        }
        // Loading the driver class registers it with DriverManager, so the jdbc:sqldroid: URL can
        // be resolved.
        Class.forName("org.sqldroid.SQLDroidDriver");
        // The lambda answers every event, whatever it is, with a new connection to the copied file
        // wrapped in a Payload; SQLException is rethrown unchecked because the lambda cannot throw
        // it.
        PianoGame game = new PianoGame(new StoreConfig(), (event, args) -> {
            try {
                return new Payload().putObject(DriverManager.getConnection("jdbc:sqldroid:" + db.getAbsolutePath()));
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }, null);
        InstrumentRepository repository = new InstrumentRepository(game);
        assertArrayEquals(new String[]{"C", "Cm", "C7", "D", "Dm", "E", "Em", "F", "G", "G7", "A", "Am"}, repository.getRoots());
        Song[] songs = repository.getSongs();
        // If each root has three rows, the 36 rows cover the 12 roots, and G, the ninth root,
        // starts at 8 × 3 = 24, which the check below expects.
        assertEquals(36, songs.length);
        // C major in root position: C, E and G, counted in semitones from A.
        assertArrayEquals(new Integer[]{3, 7, 10}, songs[0].notes);
        assertEquals(Integer.valueOf(24), repository.getFirstIndex("G"));
    }

    @Test
    public void eachInstrumentHasItsStyleSoundsAndRegions() throws IOException {
        InstrumentCatalog catalog = new InstrumentCatalog();
        // addComingSoon adds the extra slot; the loop recognises it by id -1 and checks only its
        // regions.
        catalog.addComingSoon();
        Set<String> regions = regions("gfx/game/game.pack");
        for (Instrument instrument : catalog.getAll()) {
            // Every instrument, the coming-soon one included, needs its region and a "shadow_"
            // twin in the game atlas.
            assertHas(regions, instrument.region, "shadow_" + instrument.region);
            if (instrument.id == -1) continue;
            // The instrument's name is the failure message if it has no style.
            assertNotNull(instrument.name, instrument.getStyle());
            String key = instrument.getStyle().key;
            assertHas(regions, key + "_white", key + "_white_pressed", key + "_black", key + "_black_pressed",
                    instrument.getStyle().decor);
            // Opening and closing a stream only proves the file exists. Each instrument needs two
            // sounds: the file named in sound, and one built from its name with spaces turned to
            // underscores, e.g. "Grand Piano" gives "sfx/Grand_Piano.ogg".
            assets.open("sfx/" + instrument.sound).close();
            assets.open(("sfx/" + instrument.name + ".ogg").replace(" ", "_")).close();
        }
    }

    @Test
    public void atlasesHoldTheRegionsTheScreensLookUp() {
        Set<String> game = regions("gfx/game/game.pack");
        assertHas(game, "bpm_frame", "bpm_fader", "bpm_fader_rail_empty", "bpm_fader_rail_full", "shadowKey", "ico_close",
                "blue_tile", "green_tile", "bg_android", "pink_strip", "show_rewarded_video", "scroll_start", "scroll_end",
                "scroll_middle", "scroll_thumb", "zoom_in", "zoom_out", "panel_left", "panel_right", "panel_middle",
                "sustain_on", "sustain_off", "dialog_button", "ico_fun", "ico_learning", "menu_bg", "kb_count_frame",
                "kb_count_pointer", "kb_count_icon", "kb_count_one", "kb_count_one_down", "kb_count_two", "kb_count_two_down",
                "sustain_back", "sustain_frame", "sustain_track", "sustain_knob_on", "sustain_knob_off", "sustain_label",
                "signature_top", "signature_base", "signature_on", "signature_off", "signature_slider", "signature_knob");
        // Each button needs a normal region and a "_down" region.
        for (String button : new String[]{"btn_settings", "btn_chords", "btn_records", "btn_record", "btn_songs",
                "btn_share", "btn_delete", "btn_photo", "btn_more"}) {
            assertHas(game, button, button + "_down");
        }
        // Each BoardConfig value needs three regions built from its name field.
        for (BoardBase.BoardConfig config : BoardBase.BoardConfig.values()) {
            assertHas(game, "note_" + config.name, "mazhor_" + config.name, "signature_" + config.name);
        }
        assertHas(regions("gfx/more_apps/more_apps.pack"), "button_amazon", "button_google", "button_youtube", "facebook",
                "twitter", "circle_select", "circle", "check_icon", "free_icon", "button_back", "button_back_select");
    }

    @Test
    public void moreAppsListNamesItsImagesInTheAtlas() {
        Set<String> regions = regions("gfx/more_apps/more_apps.pack");
        for (String list : new String[]{"data/more/apps.json", "data/more/portrait/apps.json"}) {
            // Both the landscape and the portrait list must parse and be non-empty, and every
            // image either one names must be a region in the atlas.
            Array<MoreAppsScreen.AppInfo> apps = MoreAppsScreen.AppListLoader.loadApps(list);
            assertFalse(list, apps.isEmpty());
            for (MoreAppsScreen.AppInfo info : apps) assertHas(regions, info.imageName);
        }
    }

    @Test
    public void offlineThePromosComeFromTheBundledConfig() {
        // A null active network makes the device offline, so the promos have to come from the
        // bundled config.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        final List<JSONObject> promos = new ArrayList<>();
        // The size check follows with no wait, so the test expects loadPromos to call the listener
        // before it returns.
        new ConfigLoader(app.getPackageName()).loadPromos(app, new PromoLoadListener() {
            @Override
            public void onPromosLoaded(List<JSONObject> loaded) {
                promos.addAll(loaded);
            }

            @Override
            public void onLoadFailed() {
                fail("data/promos.json did not parse");
            }
        });
        // The bundled config must hold exactly two promos, and each must have a type and at least
        // one handler.
        assertEquals(2, promos.size());
        for (JSONObject promo : promos) {
            PromoData data = new PromoData(promo);
            assertNotNull(data.getPromoType());
            assertFalse(data.getHandlers().isEmpty());
        }
    }

    private static Set<String> regions(String pack) {
        // TextureAtlasData only parses the .pack text and loads no textures; image files are
        // resolved against the pack's own folder, and false means no flipping.
        TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(Gdx.files.internal(pack), Gdx.files.internal(pack).parent(), false);
        Set<String> names = new HashSet<>();
        for (TextureAtlas.TextureAtlasData.Region region : data.getRegions()) names.add(region.name);
        return names;
    }

    private static void assertHas(Set<String> regions, String... names) {
        // Stops at the first missing name and reports it in the failure message.
        for (String name : names) assertTrue("no region " + name, regions.contains(name));
    }
}
