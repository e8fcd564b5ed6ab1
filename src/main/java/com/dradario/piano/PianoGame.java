package com.dradario.piano;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.dradario.core.AssetScreen;
import com.dradario.core.Game;
import com.dradario.common.settings.Payload;
import com.dradario.common.settings.PayloadMapper;
import com.dradario.common.settings.StoreConfig;
import com.dradario.custoppromos.EventListener;
import com.dradario.piano.audio.BaseSoundPlayer;
import com.dradario.piano.audio.Recorder;
import com.dradario.piano.game.InstrumentCatalog;
import com.dradario.piano.game.InstrumentRepository;
import com.dradario.piano.game.RecordManager;
import com.dradario.piano.model.MidiRecord;
import com.dradario.piano.model.Song;
import com.dradario.piano.ui.menu.BaseScreen;
import com.dradario.piano.ui.menu.GameScreen;
import com.dradario.piano.ui.menu.PreloaderScreen;

/**
 * Core class of everything. Glues everything together.
 */
public final class PianoGame extends Game {
    public static boolean debugMode = true;
    public EventListener promoService;
    /**
     * Builds the menu screen that setMenuTarget picks.
     */
    private MenuScreenFactory screenFactory;
    private PianoSettings pianoSettings;
    private BaseSoundPlayer audioManager;
    private RecordManager recordManager;
    private InstrumentRepository instrumentRepository;
    private InstrumentCatalog instrumentCatalog;
    private boolean resumed;

    /**
     * Instrument type.
     */
    private volatile Song.SongListener instrumentType;
    /**
     * Current game state.
     */
    private volatile int state;
    private volatile MidiRecord.MidiListener playbackListener;

    /**
     * Instantiates new instance of game class.
     *
     * @param promoService used for promos.
     * @param platform     store related info and API.
     * @param callback     post processor for in-app purchase API.
     */

    public PianoGame(StoreConfig platform, PayloadMapper callback, EventListener promoService) {
        super(callback, platform, 1136.0F, 640.0F);
        this.promoService = promoService;
        // This is made in the constructor, unlike the helpers built in create, so setMenuTarget
        // can store a target before create runs.
        screenFactory = new MenuScreenFactory(this);
    }

    @Override
    public void create() {
        super.create();

        // Defaults are set up before the promo flag and start count are changed, and flush
        // follows those changes.
        pianoSettings = new PianoSettings(session);
        pianoSettings.hasInstallDate();
        pianoSettings.setNeedPromo(true);
        pianoSettings.incrementLoginStartCount();
        pianoSettings.flush();

        pianoSettings.saveAdsTimer();

        // This must follow the settings setup above because it reads the stored instrument.
        instrumentCatalog = new InstrumentCatalog(pianoSettings.getInstrument());

        recordManager = new RecordManager(this);

        // The state is assigned directly rather than through setState, so no screen is told about
        // it here.
        state = 0;
        // This goes through the overridden setScreen, so the preloader is only installed when the
        // posted task runs on the render thread.
        setScreen(new PreloaderScreen(this));

        // necessary for android back button
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void setScreen(final com.badlogic.gdx.Screen screen) {
        // Screen changes are always deferred with postRunnable, and getScreen returns the old
        // screen until the task runs.
        Gdx.app.postRunnable(ScreenPostTask.create(this, screen));
    }

    @Override
    public boolean canHandle(String productId) {
        Payload payload = new Payload().putString(productId);
        // The product id is sent through the store transform and the answer is read back as a
        // boolean.
        payload = store.transform(131, payload);
        return payload.getBoolean();
    }

    @Override
    public String buildStoreUrl(boolean amazon) {
        // This returns a package name rather than a URL; the amazon flag only appends a suffix to
        // it.
        String packageName = "com.dradario.realpiano";
        if (amazon) {
            packageName += "free";
        }

        return packageName;
    }

    @Override
    public String describe() {
        return "com.dradario.piano.d" + settings.toString();
    }

    /**
     * @return the catalog of instruments and the selected one.
     */
    public InstrumentCatalog getInstrumentCatalog() {
        return this.instrumentCatalog;
    }

    /**
     * @return the piano settings.
     */
    public PianoSettings getPianoSettings() {
        return pianoSettings;
    }

    /**
     * @return current game state.
     */
    public synchronized int getState() {
        return state;
    }

    /**
     * Sets game state and passes it to the current game screen.
     */
    final synchronized void setState(int state) {
        // The state is pushed on only to a GameScreen; with any other screen it is just stored.
        this.state = state;
        Screen screen = getScreen();
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).setState(state);
        }
    }

    /**
     * @return the repository of chords and their roots, or null until the preloader builds it.
     */
    public InstrumentRepository getInstrumentRepository() {
        return instrumentRepository;
    }

    /**
     * @param instrumentRepository the repository of chords and their roots
     */
    public void setInstrumentRepository(InstrumentRepository instrumentRepository) {
        this.instrumentRepository = instrumentRepository;
    }

    /**
     * @return currently selected instrument type, or {@code null} if not set yet.
     */
    final synchronized Song.SongListener getInstrumentType() {
        return instrumentType;
    }

    /**
     * Sets instrument type.
     *
     * @param type instrument type.
     */
    public synchronized void setInstrumentType(Song.SongListener type) {
        this.instrumentType = type;
    }

    /**
     * @return the listener of record taps and playback (the playback controller), if any.
     */
    public synchronized MidiRecord.MidiListener getPlaybackListener() {
        return playbackListener;
    }

    /**
     * Sets the listener of record taps and playback.
     *
     * @param playbackListener the listener of record taps and playback.
     * @see com.dradario.piano.model.MidiRecord.MidiListener
     */
    public synchronized void setPlaybackListener(MidiRecord.MidiListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * @return an audio manager to process sound events.
     */
    public BaseSoundPlayer getAudioManager() {
        return audioManager;
    }

    /**
     * @param audioManager used to set audio manager
     */
    public void setAudioManager(BaseSoundPlayer audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * Marks a safe exit and resets the show and click counters.
     *
     * @see PianoSettings
     * @see PianoSettings#markSafeExit(boolean)
     */
    final void markSafeExit() {
        pianoSettings.markSafeExit(true);
        pianoSettings.resetMoreShowsCount(0);
        pianoSettings.resetMoreClickedApps(0);
        pianoSettings.flush();
    }

    /**
     * @return recorded song grid instance.
     */
    public RecordManager getRecordManager() {
        return recordManager;
    }

    /**
     * Refreshes the menu of the current game screen.
     */
    final void refreshMenu() {
        if (screen != null && screen instanceof GameScreen) {
            ((GameScreen) screen).refreshMenu();
        }
    }

    /**
     * Shows the specified song record on the current game screen.
     *
     * @param record song record.
     */
    final void showSong(MidiRecord record) {
        if (screen != null && screen instanceof GameScreen) {
            ((GameScreen) screen).showSong(record);
        }
    }

    /**
     * Hides the specified song record on the current game screen.
     *
     * @param record song record.
     */
    final void hideSong(MidiRecord record) {
        if (screen != null && screen instanceof GameScreen) {
            ((GameScreen) screen).hideSong(record);
        }
    }

    /**
     * Sets the menu target, the screen to move to once the game has resumed.
     *
     * @param type a MenuTarget name, in any case.
     */
    final void setMenuTarget(String type) {
        try {
            // The name is upper-cased before valueOf. An unknown name, or a null type, is caught
            // and printed, leaving the previous target in place.
            screenFactory.currentScreen = MenuScreenFactory.MenuTarget.valueOf(type.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before markResumed, the target is only stored; markResumed applies it later.
        if (resumed) {
            showMenuTarget();
        }
    }

    /**
     * Marks the game as resumed and shows the current menu target.
     */
    public final void markResumed() {
        resumed = true;
        showMenuTarget();
    }

    /**
     * Moves the active screen on to a new screen for the current menu target.
     */
    private void showMenuTarget() {
        if (screen != null && screen instanceof BaseScreen) {
            // A new screen is built from the factory on every refresh, and the current screen
            // transitions to it.
            AssetScreen target = screenFactory.createScreen();
            BaseScreen screen = (BaseScreen) this.screen;
            screen.transitionTo(target);
        }
    }

    /**
     * This bypasses the deferred override and performs the actual switch when ScreenPostTask runs.
     */
    final void superSetScreen(com.badlogic.gdx.Screen screen) {
        super.setScreen(screen);
    }

    /**
     * The game screen hears the records and song lists; null while another screen shows.
     */
    public MidiRecord.Listener getRecordListener() {
        final Screen screen = this.screen;
        return screen instanceof GameScreen ? (GameScreen) screen : null;
    }

    public Song.Listener getSongListener() {
        final Screen screen = this.screen;
        return screen instanceof GameScreen ? (GameScreen) screen : null;
    }

    /**
     * The recorder of the audio manager; stop() ends a running recording without saving it.
     */
    public Recorder getRecorder() {
        return audioManager.getRecorder();
    }

    /**
     * The Android song list was closed without picking a song.
     */
    public void onModeListClosed() {
        refreshMenu();
    }

    /**
     * Starts learning mode with the record on the current game screen.
     */
    final void learnSong(MidiRecord record) {
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).learnSong(record);
        }
    }

    /**
     * Called before dispose on exit: marks the safe exit and frees the audio engine.
     */
    public void release() {
        markSafeExit();
        audioManager.dispose();
    }
}
