/*
 * Builds and runs the piano play screen, rebuilding the whole stage on each show: one or two
 * keyboard rows with scroll panels, a note board and tempo slider in learning mode, and a top bar
 * of buttons. Button actions and most queries go out as numbered messages through send to the
 * game's store, which answers with a Payload. Keyboard zoom and scroll are read from settings on
 * every rebuild and written back on pause and before learning starts, but never while learning.
 * learningRecord picks the layout: learnSong sets it and rebuilds, hideSong clears it and
 * rebuilds, while showSong only loads events for tap-driven play. Record selection and change
 * callbacks are posted to the render thread before they touch playback or the menu.
 */
package com.dradario.piano.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dradario.common.settings.Payload;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.managed.AtlasAsset;
import com.dradario.core.assets.unmanaged.BitmapFontAsset;
import com.dradario.gdx.scene.widgets.ToggleGroup;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.BaseSoundPlayer;
import com.dradario.piano.audio.EventPlayer;
import com.dradario.piano.audio.LoadCallback;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.board.NoteBoard;
import com.dradario.piano.game.ParticleEffectAsset;
import com.dradario.piano.keyboard.FallingNoteManager;
import com.dradario.piano.keyboard.TouchHandler;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.model.MidiRecord;
import com.dradario.piano.model.Song;
import com.dradario.piano.ui.button2.BpmSlider;
import com.dradario.piano.ui.button2.DialogPanel;
import com.dradario.piano.ui.button2.DualTrackController;
import com.dradario.piano.ui.button2.KeyboardScrollPanel;
import com.dradario.piano.ui.button2.LabeledButton;
import com.dradario.piano.ui.button2.ScrollTimeline;
import com.dradario.piano.ui.playback.PlaybackController;
import com.dradario.processor.ControllableProcessor;
import com.dradario.scene.script.core.SceneEvent;
import com.dradario.widgets.scene.actors.StyledLabel;
import com.dradario.viewport.GameViewport;

import java.io.File;

/**
 * The piano screen: one or two keyboards with their scroll panels, a top bar for the Android
 * lists, recording, sharing, the song modes and settings. Fun mode plays a song chord by chord on
 * taps; learning mode drops the song's notes on a NoteBoard above one keyboard.
 */
public final class GameScreen extends BaseScreen<GameViewport> implements MidiRecord.Listener, Song.Listener {
    /**
     * Height of the top bar in world units; the keyboard rows share the remaining 570 of the
     * 640-unit world height.
     */
    private static final float BAR_HEIGHT = 70;

    /**
     * Replaced on every buildScene with a view over the first row's timeline.
     */
    ProgressView progressView;

    private final BaseSoundPlayer audio;
    private final Instrument instrument;
    private PlaybackController playback;
    private BitmapFontAsset font;
    private ParticleEffectAsset pressEffect;

    /**
     * Index 0 is the bottom row; index 1 is set only with two keyboards outside learning mode and
     * is null otherwise, which restoreKeyboards and saveKeyboards check.
     */
    private final BoardBase[] keyboards = new BoardBase[2];
    private final ScrollTimeline[] timelines = new ScrollTimeline[2];
    private DualTrackController tracks;
    private TouchHandler touchHandler;
    private EventPlayer eventPlayer;
    private Group topBar;
    private Button recordsButton;
    private Button deleteButton;
    private Button shareButton;
    private DialogPanel songsDialog;

    /**
     * Non-null only in learning mode; it selects the layout in buildScene and stops saveKeyboards
     * from storing the learning layout.
     */
    private MidiRecord learningRecord;
    /**
     * Both are built only in learning mode and reset to null on every rebuild; render checks
     * noteManager before touching either.
     */
    private FallingNoteManager noteManager;
    private NoteBoard noteBoard;

    public GameScreen(PianoGame game) {
        // The 1136 by 640 world size is the source of the constants used in the layout code below.
        super(game, new GameViewport(1136f, 640f), false);
        this.audio = game.getAudioManager();
        // The instrument is read once, so this screen keeps the one selected when it was created.
        this.instrument = game.getInstrumentCatalog().getSelected();
    }

    @Override
    protected void setup() {
        super.setup();
        // The playback controller is registered with the game before the audio engine is
        // initialised and the sound font is loaded.
        playback = new PlaybackController(audio, game.getRecordManager());
        game.setPlaybackListener(playback);
        audio.init();
        // The adapter shows the alert for a failed load only when it has a callback to tell.
        audio.loadSoundFont(instrument, new LoadCallback() {
        });
    }

    @Override
    protected final Asset[] createAssets() {
        // atlases is an inherited field; assigning it here is what lets buildScene and the dialogs
        // read the atlas later.
        atlases = new AtlasAsset(game.assets, "game/game");
        font = new BitmapFontAsset("ubuntu_32_df");
        pressEffect = new ParticleEffectAsset("gfx/particles/note.p", "gfx/particles");
        return new Asset[]{atlases, font, pressEffect};
    }

    @Override
    public void show() {
        // Every show rebuilds the scene, so coming back from the menu screen reads the settings
        // again and creates fresh keyboards.
        buildScene();
        super.show();
    }

    /**
     * Learning mode keeps one keyboard and puts the note board in the upper row.
     */
    private void buildScene() {
        // Removes every actor from the previous build, including an open dialog, the slider and
        // the note board.
        stage.getRoot().clearChildren();
        final TextureAtlas atlas = atlases.getAsset();
        // The event player and touch handler are new on each rebuild, so any song mode from before
        // is dropped with the old ones.
        eventPlayer = new EventPlayer(AudioFinishedCallback.create(this), audio);
        touchHandler = new TouchHandler(audio, eventPlayer, instrument);
        // The new pedal starts off, so the engine's sustain is released with it.
        audio.recordSustain(0);
        // Cleared so a rebuild from learning to normal, or from two rows to one, leaves no stale
        // actors for render and restoreKeyboards to use.
        noteManager = null;
        noteBoard = null;
        keyboards[1] = null;
        timelines[1] = null;

        final boolean learning = learningRecord != null;
        final int count = learning ? 1 : settings.getKbCount();
        // Example: two keyboards give (640 - 70) / 2 = 285 per row, one gives 570; learning keeps
        // one keyboard but still uses 285 so the note board gets the upper half.
        final float rowHeight = (640 - BAR_HEIGHT) / (learning ? 2 : count);
        for (int i = 0; i < count; i++) {
            // Only the bottom row gets a progress listener.
            BoardBase board = new BoardBase(this, atlas, instrument, settings.isNeedKbSignature(),
                    i == 0 ? new BoardProgressListener(this) : null, null, settings.getKbSignatureLocale(), font.getFont());
            ScrollTimeline timeline = new ScrollTimeline(createTimelineStyle(atlas), board, true);
            // Only the bottom row's panel carries the sustain pedal.
            KeyboardScrollPanel panel = i == 0
                    ? new KeyboardScrollPanel(createPanelBack(atlas), timeline, createSustainToggle(atlas))
                    : new KeyboardScrollPanel(createPanelBack(atlas), timeline);
            board.setPosition(0, i * rowHeight);
            // The board fills its row minus the panel, and the panel sits on the board's top,
            // centred at (1136 - width) / 2.
            board.setHeight(rowHeight - panel.getHeight());
            panel.setPosition((1136 - panel.getWidth()) * 0.5f, board.getTop());
            touchHandler.addRow(board);
            stage.addActor(board);
            stage.addActor(panel);
            keyboards[i] = board;
            timelines[i] = timeline;
            if (i == 0) {
                progressView = new ProgressView(timeline);
            }
        }
        // Built after both arrays are filled; restoreKeyboards needs it to move the tracks.
        tracks = new DualTrackController(keyboards, timelines);
        restoreKeyboards();

        if (learning) {
            buildLearning(atlas, rowHeight);
        }
        buildTopBar(atlas);
        refreshMenu();
    }

    private void restoreKeyboards() {
        // Zoom is applied before the thumb size and the scroll position, so the thumb and offsets
        // match the restored scale.
        keyboards[0].setZoom(settings.getKbBottomScale());
        timelines[0].updateThumbSize(keyboards[0]);
        if (keyboards[1] != null) {
            keyboards[1].setZoom(settings.getKbTopScale());
            timelines[1].updateThumbSize(keyboards[1]);
        }
        // Both saved positions are passed even when only one row exists.
        tracks.moveTracks(settings.getBottomKbKey(), settings.getTopKbKey());
    }

    private void saveKeyboards() {
        // Skipped in learning mode so the single-keyboard layout does not overwrite the normal
        // one, and before any scene exists.
        if (learningRecord == null && keyboards[0] != null) {
            settings.setKbBottomScale(keyboards[0].getZoom());
            // The scroll position is stored as the content's x offset, which restoreKeyboards
            // hands back through moveTracks.
            settings.setBottomKbKey(keyboards[0].getContent().getX());
            if (keyboards[1] != null) {
                settings.setKbTopScale(keyboards[1].getZoom());
                settings.setTopKbKey(keyboards[1].getContent().getX());
            }
        }
    }

    private void buildLearning(TextureAtlas atlas, float rowHeight) {
        noteBoard = new NoteBoard(this, atlas, instrument, settings.getKbSignatureLocale(), font.getFont());
        // The note board fills the upper half, from rowHeight up to the top bar.
        noteBoard.setPosition(0, rowHeight);
        noteBoard.setHeight(rowHeight);
        stage.addActor(noteBoard);

        // The manager draws onto the note board and is given the instrument's start index minus
        // one.
        noteManager = new FallingNoteManager(noteBoard, instrument.startIndex - 1);
        // One SongTempo feeds both the processor in microseconds and the note manager in beats per
        // minute, so a slider change reaches both.
        final SongTempo tempo = new SongTempo();
        // The notes fall at a speed that grows with the beats per minute.
        noteManager.setTempo(tempo.inBeatsPerMinute());
        // Key presses on the bottom row go to the note manager.
        keyboards[0].setKeyRowListener(noteManager);

        final ControllableProcessor processor = new ControllableProcessor(noteManager, 0);
        processor.setTempo(tempo);

        final BpmSlider slider = new BpmSlider(atlases, 1f, font.getFont());
        // With the default tempo the slider starts at 60,000,000 / 500,000 = 120 BPM.
        slider.setValue(tempo.getBpm());
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Converts BPM back to microseconds per quarter note: 90 BPM gives 666,666.7.
                tempo.setTempoValue(60000000f / slider.getValue());
            }
        });
        // Top right corner, 10 units in from the right edge and below the top bar.
        slider.setPosition(1136 - slider.getWidth() - 10, 640 - BAR_HEIGHT - slider.getHeight() - 10);
        stage.addActor(slider);

        // The processor starts on the next frame, once the board is on the stage.
        Gdx.app.postRunnable(LoadCompleteRunnable.create(this, processor));
    }

    private void buildTopBar(TextureAtlas atlas) {
        // The bar's width starts at zero and grows as addButton places each button.
        topBar = new Group();
        topBar.setHeight(BAR_HEIGHT);
        // The order of the addButton calls sets the left-to-right order of the buttons.
        addButton(atlas, "btn_settings", false).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showScreen(new MenuScreen(game), false);
            }
        });
        final Button chordsButton = addButton(atlas, "btn_chords", true);
        // createRoots adds the root row to the bar itself, without widening it.
        final Group roots = createRoots(atlas);
        recordsButton = addButton(atlas, "btn_records", true);
        chordsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The chord and records lists exclude each other; setChecked on a scene2d Button
                // fires its change listener, so the other list's closing message is sent too.
                if (chordsButton.isChecked()) {
                    recordsButton.setChecked(false);
                }
                roots.setVisible(chordsButton.isChecked());
                // The message id depends on whether the button is now checked.
                send(chordsButton.isChecked() ? 112 : 113, new Payload());
            }
        });
        recordsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (recordsButton.isChecked()) {
                    chordsButton.setChecked(false);
                }
                send(recordsButton.isChecked() ? 122 : 123, new Payload());
                refreshMenu();
            }
        });
        final Button recordButton = addButton(atlas, "btn_record", true);
        // Mirrors the recorder so a rebuild during recording keeps the button checked; set before
        // the listener is added, so it does not start a new recording.
        recordButton.setChecked(audio.getRecorder().isRecording());
        recordButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (recordButton.isChecked()) {
                    startRecording();
                } else {
                    finishRecording();
                }
            }
        });
        addButton(atlas, "btn_songs", false).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showSongsDialog();
            }
        });
        shareButton = addButton(atlas, "btn_share", false);
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final MidiRecord record = game.getRecordManager().getCurrentRecord();
                if (record != null) {
                    // The current record's file path is sent as a string.
                    send(136, new Payload().putString(record.getSource().d().getPath()));
                }
            }
        });
        deleteButton = addButton(atlas, "btn_delete", false);
        deleteButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                final MidiRecord record = game.getRecordManager().getCurrentRecord();
                if (record != null) {
                    // The record object itself is sent.
                    send(126, new Payload().putObject(record));
                }
            }
        });
        addButton(atlas, "btn_photo", false).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                shareScreenshot();
            }
        });
        stage.addActor(topBar);
        // Places the bar for the current banner state.
        setState(game.getState());
    }

    private Button addButton(TextureAtlas atlas, String name, boolean toggle) {
        final Drawable up = new TextureRegionDrawable(atlas.findRegion(name));
        final Drawable down = new TextureRegionDrawable(atlas.findRegion(name + "_down"));
        // Toggle buttons reuse the down image as the checked image, so they look pressed while
        // checked.
        final Button button = toggle ? new Button(up, down, down) : new Button(up, down);
        button.setName(name);
        // Each button goes 10 units right of the previous right edge; with a first button 60 wide
        // it sits at x 10, the bar becomes 70 wide and the next button starts at 80.
        button.setPosition(topBar.getWidth() + 10, (BAR_HEIGHT - button.getHeight()) * 0.5f);
        topBar.setWidth(button.getRight());
        topBar.addActor(button);
        return button;
    }

    /**
     * The chord roots in a row under the top bar, shown with the chord list; a tap scrolls the
     * list to the root's first chord.
     */
    private Group createRoots(TextureAtlas atlas) {
        final Group roots = new Group();
        final StyledLabel.Style style = new StyledLabel.Style(font.getFont(), Color.WHITE);
        style.background = new TextureRegionDrawable(atlas.findRegion("bg_android"));
        // One label per root, in the order getRoots returns them.
        for (final String root : game.getInstrumentRepository().getRoots()) {
            final StyledLabel label = new StyledLabel(root, style);
            label.setAlignment(Align.center);
            // The child count is the number of labels already added, so each label is 64 wide in
            // steps of 68, leaving a 4-unit gap.
            label.setBounds(roots.getChildren().size * 68, 0, 64, 64);
            label.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The tapped root's text is the payload.
                    send(115, new Payload().putString(root));
                }
            });
            roots.addActor(label);
        }
        // A y of -70 equals the bar height, so the row hangs just below the bar.
        roots.setPosition(10, -70);
        roots.setVisible(false);
        topBar.addActor(roots);
        return roots;
    }

    private ScrollTimeline.Style createTimelineStyle(TextureAtlas atlas) {
        final ScrollTimeline.Style style = new ScrollTimeline.Style();
        style.startCap = new TextureRegionDrawable(atlas.findRegion("scroll_start"));
        style.endCap = new TextureRegionDrawable(atlas.findRegion("scroll_end"));
        style.middleSegment = new TextureRegionDrawable(atlas.findRegion("scroll_middle"));
        style.thumbImage = new TextureRegionDrawable(atlas.findRegion("scroll_thumb"));
        // The left arrow shows the zoom-in image and the right arrow the zoom-out image.
        style.leftArrowDrawable = new TextureRegionDrawable(atlas.findRegion("zoom_in"));
        style.rightArrowDrawable = new TextureRegionDrawable(atlas.findRegion("zoom_out"));
        return style;
    }

    private static KeyboardScrollPanel.ImagePairGroup createPanelBack(TextureAtlas atlas) {
        return new KeyboardScrollPanel.ImagePairGroup(new Image(atlas.findRegion("panel_left")),
                new Image(atlas.findRegion("panel_right")), new Image(atlas.findRegion("panel_middle")));
    }

    /**
     * The pedal holds while pressed; with the sustain lock setting each press switches it.
     */
    private KeyboardScrollPanel.ToggleButton createSustainToggle(TextureAtlas atlas) {
        final KeyboardScrollPanel.ToggleButton pedal = new KeyboardScrollPanel.ToggleButton(
                new Image(atlas.findRegion("sustain_on")), new Image(atlas.findRegion("sustain_off")), null, settings.isKbSustain());
        pedal.setCheckListener(new ToggleGroup.CheckListener() {
            @Override
            public void onCheckedChange(ToggleGroup toggleGroup, boolean checked) {
                // Every change of the pedal hands its new checked state to the touch handler's
                // releaseAll.
                touchHandler.releaseAll(checked);
            }
        });
        return pedal;
    }

    private void showSongsDialog() {
        final BitmapFont bitmapFont = font.getFont();
        // Each dialog button removes the dialog before sending its message.
        final LabeledButton fun = new LabeledButton(atlases, "dialog_button", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                songsDialog.remove();
                send(140, new Payload());
            }
        }, "ico_fun", bitmapFont, "Fun");
        final LabeledButton learning = new LabeledButton(atlases, "dialog_button", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                songsDialog.remove();
                send(141, new Payload());
            }
        }, "ico_learning", bitmapFont, "Learning");
        // The third listener only closes the dialog.
        songsDialog = new DialogPanel(atlases, fun, learning, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                songsDialog.remove();
            }
        }, 1f);
        // Kept in a field so onBackPressed can close it before anything else.
        stage.addActor(songsDialog);
    }

    /**
     * Names the recording "Recording N" with the first N no saved record uses, in the music
     * folder.
     */
    private void startRecording() {
        // Both the target folder and the name prefix come from the store.
        final String folder = send(70, new Payload()).getString();
        final String prefix = send(124, new Payload()).getString();
        final MidiRecord probe = new MidiRecord();
        // Starts at the record count plus one and counts up while a saved record equals the probe;
        // with three records named 1, 2 and 4 it tries 4, then takes 5.
        int number = game.getRecordManager().getRecords().size() + 1;
        do {
            probe.setName(prefix + number++);
        } while (game.getRecordManager().getRecords().contains(probe));
        // Spaces become underscores only in the file name; the record keeps its spaced name.
        audio.getRecorder().start(folder + File.separator + probe.getName().replace(' ', '_') + ".mid", probe.getName());
    }

    private void finishRecording() {
        final MidiRecord record = audio.getRecorder().finish();
        // Only a returned record is announced and refreshes the menu.
        if (record != null) {
            send(127, new Payload().putObject(record));
            refreshMenu();
        }
    }

    private void shareScreenshot() {
        // Reads the whole back buffer in pixels, not in world units.
        final Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        final FileHandle file = Gdx.files.absolute(send(70, new Payload()).getString() + File.separator + "piano.png");
        // The file name is fixed, so each screenshot overwrites the last one.
        PixmapIO.writePNG(file, pixmap);
        // The pixmap is disposed once written, before the share message goes out.
        pixmap.dispose();
        send(135, new Payload().putString(file.path()));
    }

    private Payload send(int id, Payload payload) {
        // Every message goes through the store's transform, and its result is the reply the
        // callers read.
        return game.store.transform(id, payload);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (noteManager != null) {
            // The note board follows the keyboard under it.
            noteBoard.setZoom(keyboards[0].getZoom());
            noteBoard.moveTo(keyboards[0].getContent().getX(), 0);
            // Notes advance only after the board has been aligned for this frame.
            noteManager.update(delta);
        }
    }

    @Override
    public void pause() {
        // Saved before the base pause runs.
        saveKeyboards();
        super.pause();
    }

    @Override
    protected boolean onBackPressed() {
        // Back closes the songs dialog if it is open; otherwise it sends a message. It always
        // reports the key as handled.
        if (songsDialog != null && songsDialog.hasParent()) {
            songsDialog.remove();
        } else {
            send(106, new Payload());
        }
        return true;
    }

    /**
     * state is the banner height in screen pixels; the top bar moves down below the banner. On
     * screens narrower than the world the sides are cut off, so the bar starts at the half offset.
     */
    public void setState(int state) {
        if (topBar != null) {
            // Example: a 100-pixel banner on a 1280-pixel-high screen is 100 * 640 / 1280 = 50
            // units, so the bar sits at 640 - 70 - 50 = 520.
            topBar.setPosition(viewport.getHalfOffset(), 640 - BAR_HEIGHT - state * 640f / Gdx.graphics.getHeight());
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // A resize changes the pixel-to-world ratio, so the bar is placed again.
        setState(game.getState());
    }

    /**
     * Shows the share and delete buttons while a record is selected in the open records list,
     * and refreshes that list.
     */
    public void refreshMenu() {
        if (deleteButton != null) {
            // deleteButton is null until the first top bar is built; recordsButton and shareButton
            // are assigned in the same build.
            final boolean selected = recordsButton.isChecked() && game.getRecordManager().getCurrentRecord() != null;
            deleteButton.setVisible(selected);
            shareButton.setVisible(selected);
        }
        // The list refresh message is sent even when no bar exists yet.
        send(125, new Payload());
    }

    /**
     * Fun mode: each tap on a key plays the song's next chord.
     */
    public void showSong(MidiRecord record) {
        // Leaving learning rebuilds the scene first, so the events load into the fresh event
        // player and touch handler.
        if (learningRecord != null) {
            hideSong(learningRecord);
        }
        eventPlayer.loadEvents(record);
        touchHandler.enableSongMode();
    }

    /**
     * Leaves fun or learning mode.
     */
    public void hideSong(MidiRecord record) {
        touchHandler.disableSongMode();
        if (learningRecord != null) {
            // The audio is reset and learningRecord cleared before the rebuild, so buildScene lays
            // out the normal rows.
            audio.reset();
            learningRecord = null;
            buildScene();
        }
    }

    public void learnSong(MidiRecord record) {
        touchHandler.disableSongMode();
        // The layout is saved before learningRecord is set, since saveKeyboards does nothing once
        // it is.
        saveKeyboards();
        learningRecord = record;
        buildScene();
    }

    public void showScreen(com.dradario.core.BaseScreen screen, boolean transitioning) {
        navigateTo(screen, transitioning);
    }

    public BoardBase getKeyboard() {
        return keyboards[0];
    }

    public ParticleEffect getPressEffect() {
        return pressEffect.getEffect();
    }

    void onAudioFinished() {
        // hideSong does not read its argument, so null works here.
        hideSong(null);
    }

    void onLoadComplete(com.b.a.b.c_2 processor) {
        // Does nothing if learning mode was left before this call.
        if (learningRecord != null) {
            audio.beginPlayback(processor, learningRecord, new RecordPlayListener(this));
        }
    }

    void onRecordFinished() {
        // Leaves the song mode when the record finishes.
        hideSong(learningRecord);
    }

    /**
     * No scene script runs on this screen.
     */
    void onSceneCompleted(SceneEvent event) {
    }

    void onSceneEvent(SceneEvent event) {
    }

    void onSceneFlag(SceneEvent event, boolean byTimer) {
    }

    @Override
    public void onRecordSelected(final MidiRecord record) {
        // Posted so the work runs on the render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The fun and learning lists report their songs here too; only one of the records
                // list's own records becomes the current record.
                for (MidiRecord own : game.getRecordManager().getRecords()) {
                    // Compares by identity, so only the record manager's own instances reach
                    // playback.
                    if (own == record) {
                        playback.onRecordClicked(record);
                    }
                }
                refreshMenu();
            }
        });
    }

    @Override
    public void onRecordChanged(final MidiRecord record, boolean deleted) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Unlocks the record whether it was changed or deleted.
                playback.onRecordLocked(record, false);
            }
        });
    }

    @Override
    public void onRecordCountChanged(int count) {
        // Refreshes directly, without posting to the render thread.
        refreshMenu();
    }

    @Override
    public void onSongSelected(Song song) {
        // The song is scheduled against the bottom keyboard.
        audio.scheduleSequence(song, instrument, keyboards[0]);
    }

    /**
     * Brings the chord's lowest key into view, the key that sounds for it.
     */
    @Override
    public void onSongScrolled(Song song) {
        // A chord with no keys leaves the keyboard where it is.
        if (song.getKeys().length > 0) {
            keyboards[0].setKeyOffset(song.getKeys()[0].midiNote);
        }
    }

    /**
     * Moves the thumb of the first keyboard's scroll bar when the keyboard is moved by code.
     */
    static final class ProgressView {
        private final ScrollTimeline timeline;

        ProgressView(ScrollTimeline timeline) {
            this.timeline = timeline;
        }

        void setProgress(float progress) {
            final Image thumb = timeline.getThumb();
            // progress from 0 to 1 spans the free track; a 400-wide timeline with a 40-wide thumb
            // puts the thumb at 180 for 0.5.
            thumb.setX(progress * (timeline.getWidth() - thumb.getWidth()));
        }
    }

    /**
     * Song tempo in microseconds per quarter note, set by the BPM slider.
     */
    private static final class SongTempo implements ControllableProcessor.Tempo {
        /**
         * 500,000 microseconds per quarter note is 120 beats per minute.
         */
        private static final float DEFAULT_TEMPO = 500000f;
        private float tempo = DEFAULT_TEMPO;

        @Override
        public float getTempo() {
            return tempo;
        }

        @Override
        public void setTempoValue(float tempoValue) {
            tempo = tempoValue;
        }

        @Override
        public float getDefaultTempo() {
            return DEFAULT_TEMPO;
        }

        float getBpm() {
            return 60000000f / tempo;
        }

        /**
         * The same tempo in beats per minute, 120 by default.
         */
        ControllableProcessor.Tempo inBeatsPerMinute() {
            // The view reads and writes the outer tempo field, so changes through either object
            // show in both.
            return new ControllableProcessor.Tempo() {
                @Override
                public float getTempo() {
                    return getBpm();
                }

                @Override
                public void setTempoValue(float bpm) {
                    // Stores the BPM as microseconds: 120 BPM gives 500,000.
                    tempo = 60000000f / bpm;
                }

                @Override
                public float getDefaultTempo() {
                    // 60,000,000 / 500,000 gives the default of 120 BPM.
                    return 60000000f / DEFAULT_TEMPO;
                }
            };
        }
    }
}
