/*
 * Starts a new process and the app before every test, waits for GameScreen, and after each test
 * disposes the audio manager on the render thread and resets the process. Tests reach the libGDX
 * scene by running code on the render thread through AppHost.onRenderThread, and press() feeds
 * touches to the Stage after turning actor-local points into screen coordinates. Sound output is
 * read from the notes map of the last created BASSMIDI stream, under a lock on BASSMIDI.class.
 * Android lists are found as visible direct children of the activity's root layout, and every
 * screen change is awaited with awaitScreen before the next input.
 */
package com.dradario.piano.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.b.a.a_2;
import com.b.a.SongChords;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Array;
import com.dradario.core.assets.managed.AtlasAsset;
import com.dradario.piano.AppHost;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.PianoGame;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.board.CullingGroup;
import com.dradario.piano.board.FadeOutKey;
import com.dradario.piano.board.KeyGroup;
import com.dradario.piano.board.NoteBoard;
import com.dradario.piano.keyboard.FallingNoteManager;
import com.dradario.piano.model.MidiRecord;
import com.dradario.piano.ui.button2.BpmSlider;
import com.dradario.piano.ui.button2.KeyboardScrollPanel;
import com.dradario.piano.ui.button2.LabeledButton;
import com.dradario.piano.ui.panel.ItemWidget;
import com.dradario.piano.ui.panel.TabSelector;
import com.dradario.widgets.scene.actors.StyledLabel;
import com.un4seen.bass.BASSMIDI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import com.dradario.piano.model.Key;
import com.dradario.piano.model.Song;
import com.dradario.piano.ui.button2.ScrollTimeline;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The piano and settings screens as the app joins them: touches reach the audio engine stand-in,
 * the record button saves a MIDI file, the records list plays one back, settings are saved, and
 * the fun and learning songs picked in the Android lists drive the keys; the scroll bar with its arrows
 * and pinch, the chord list, and deleting and sharing the selected recording.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Set in start() and paused in stop(), so each test gets its own controller.
     */
    private ActivityController<GoogleFreeActivity> controller;
    private PianoGame game;

    /**
     * awaitScreen waits until the game screen's stage exists and its root is touchable, so taps
     * sent right after are not dropped.
     */
    @Before
    public void start() throws Exception {
        AppHost.newProcess();
        controller = AppHost.start();
        game = controller.get().getEngine();
        awaitScreen(GameScreen.class);
    }

    @After
    public void stop() throws Exception {
        // The engine stand-in is shared by the tests, so each run frees what it set up.
        try {
            // Dispose runs inside try, so even if it fails the finally block still pauses the
            // activity and resets the process.
            AppHost.onRenderThread(() -> {
                game.getAudioManager().dispose();
                return null;
            });
        } finally {
            controller.pause();
            AppHost.newProcess();
        }
    }

    @Test
    public void touchOnAKeyPlaysItsNote() throws Exception {
        // The note played is the instrument's startIndex plus the key's index, e.g. a startIndex
        // of 21 with index 3 gives note 24.
        final KeyGroup key = AppHost.onRenderThread(() -> screen().getKeyboard().getKeys().get(3));
        final int note = game.getInstrumentCatalog().getSelected().startIndex + key.getIndex();
        // The touch lands at mid-width, 5 units above the key's bottom edge in key-local units.
        touch(key, key.getWidth() / 2, 5, true);
        // The map holds 127 for the sounding note, and a release removes the entry rather than
        // setting it to zero.
        assertEquals(Integer.valueOf(127), notes().get(note));
        touch(key, key.getWidth() / 2, 5, false);
        assertFalse(notes().containsKey(note));
    }

    @Test
    public void pedalLatchesTheSustainUntilTheScreenIsBuiltAgain() throws Exception {
        // The first ToggleButton in the game is the pedal, and each tap switches the stream's
        // sustain between 127 and 0.
        final Actor pedal = AppHost.find(game, KeyboardScrollPanel.ToggleButton.class).get(0);
        tap(pedal);
        assertEquals(127, stream().sustain);
        tap(pedal);
        assertEquals(0, stream().sustain);
        // Latched, then settings and back: the new pedal shows off, and so is the sustain.
        tap(pedal);
        settingsAndBack();
        assertEquals(0, stream().sustain);
    }

    @Test
    public void keyboardCountAndKeyLabelsAreSavedAndShown() throws Exception {
        AppHost.onRenderThread(() -> {
            screen().showScreen(new MenuScreen(game), false);
            return null;
        });
        awaitScreen(MenuScreen.class);
        final TabSelector selector = AppHost.find(game, TabSelector.class).get(0);
        // Child 3 of the selector is tapped, after which the saved keyboard count must be 2.
        final Actor secondTab = AppHost.onRenderThread(() -> selector.getChildren().get(3));
        tap(secondTab);
        // The preferences are read under the name that game.toString() gives.
        final String prefs = game.toString();
        assertEquals(2, controller.get().getSharedPreferences(prefs, Context.MODE_PRIVATE).getInt("sets_kb_count", 0));
        // The key-labels switch answers a tap at its centre.
        final ItemWidget labels = AppHost.find(game, ItemWidget.class).get(0);
        tap(AppHost.onRenderThread(() -> labels.getChildren().get(1)));
        assertTrue(controller.get().getSharedPreferences(prefs, Context.MODE_PRIVATE).getBoolean("sets_need_kb_signature", false));
        AppHost.onRenderThread(() -> {
            final Stage stage = ((MenuScreen) game.getScreen()).getStage();
            // Sends only a touch down at 1100,630 in the menu root's local units, which leaves the
            // menu; the rebuilt game screen must then hold two BoardBase rows.
            press(stage, stage.getRoot().getChildren().first(), 1100, 630, true);
            return null;
        });
        awaitScreen(GameScreen.class);
        assertEquals(2, AppHost.find(game, BoardBase.class).size);
    }

    @Test
    public void recordButtonSavesTheTouchesAsAMidiFile() throws Exception {
        // The new recording is appended at index saved and named from the count, e.g. with 3 saved
        // it becomes "Recording 4" at index 3.
        final int saved = game.getRecordManager().getRecords().size();
        final KeyGroup key = AppHost.onRenderThread(() -> screen().getKeyboard().getKeys().get(2));
        final int note = game.getInstrumentCatalog().getSelected().startIndex + key.getIndex();
        // Record is tapped, one key is pressed and released, and record is tapped again; the save
        // is awaited because the list grows only later.
        tap(named("btn_record"));
        touch(key, key.getWidth() / 2, 5, true);
        touch(key, key.getWidth() / 2, 5, false);
        tap(named("btn_record"));
        AppHost.await(() -> game.getRecordManager().getRecords().size() == saved + 1);
        final MidiRecord record = game.getRecordManager().getRecords().get(saved);
        assertEquals("Recording " + (saved + 1), record.getName());
        // The saved file is parsed again from disk and compared with the note the key played.
        final a_2 file = new a_2(new File(record.getSource().d().getPath()));
        assertEquals(note, SongChords.split(file).first().first().c());
    }

    @Test
    public void playButtonOfTheRecordsListPlaysTheRecord() throws Exception {
        // Needs at least one recording saved at launch, since get(0) throws on an empty list.
        final MidiRecord record = game.getRecordManager().getRecords().get(0);
        final int firstNote = SongChords.split(record.getSource()).first().first().c();
        tap(named("btn_records"));
        // The records list is an Android RecyclerView; the wait ends once it is visible and has
        // bound rows.
        AppHost.await(() -> findView(RecyclerView.class) != null && findView(RecyclerView.class).getChildCount() > 0);
        // Clicks the play icon of the first row, after which the record's first note must sound.
        findView(RecyclerView.class).getChildAt(0).findViewById(com.dradario.christmas.piano.R.id.playImageView).performClick();
        AppHost.await(() -> notes().containsKey(firstNote));
    }

    @Test
    public void funSongPlaysItsNextChordOnEachTap() throws Exception {
        // Opens the songs panel and picks the first LabeledButton; the chord it should play is
        // read from sfx/fun_mode/5.mid.
        tap(named("btn_songs"));
        tap(AppHost.find(game, LabeledButton.class).get(0));
        final a_2 song = new a_2(Gdx.files.internal("sfx/fun_mode/5.mid").read());
        final Array<com.b.a.a.h> chord = SongChords.split(song).first();
        final KeyGroup key = AppHost.onRenderThread(() -> screen().getKeyboard().getKeys().get(3));
        // Touch and release are repeated inside await until some note sounds, since the song may
        // not take taps right away.
        AppHost.await(() -> {
            touch(key, key.getWidth() / 2, 5, true);
            touch(key, key.getWidth() / 2, 5, false);
            return !notes().isEmpty();
        });
        // Every note of the song's first chord must be sounding, whichever key was touched.
        for (com.b.a.a.h note : chord) {
            assertTrue(notes().containsKey(note.c()));
        }
    }

    @Test
    public void learningSongTakesTheKeyOfTheLowestFallingNote() throws Exception {
        tap(named("btn_songs"));
        tap(AppHost.find(game, LabeledButton.class).get(1));
        // Waits for falling notes to appear, then checks that learning mode shows a single
        // keyboard row.
        AppHost.await(() -> AppHost.find(game, FallingNoteManager.NoteView.class).size > 0);
        assertEquals(1, AppHost.find(game, NoteBoard.class).size);
        // At 40 bpm the notes fall a third as fast as at the song's 120.
        final float at120 = fallInASecond();
        final BpmSlider slider = AppHost.find(game, BpmSlider.class).first();
        AppHost.onRenderThread(() -> {
            slider.setValue(40);
            return null;
        });
        // Checking for less than half instead of a third leaves room for timing spread: a fall of
        // 90 at 120 bpm should be about 30 at 40 bpm, well under 45.
        assertTrue(fallInASecond() < at120 / 2);
        final Array<FallingNoteManager.NoteView> falling = AppHost.find(game, FallingNoteManager.NoteView.class);
        assertTrue(AppHost.onRenderThread(() -> {
            // On the render thread, finds the falling note lowest on screen, the one with the
            // smallest y.
            FallingNoteManager.NoteView lowest = falling.first();
            for (FallingNoteManager.NoteView view : falling) {
                if (view.getY() < lowest.getY()) lowest = view;
            }
            final BoardBase keyboard = screen().getKeyboard();
            final int index = ((KeyGroup) lowest.getParent()).getIndex();
            // The key with the index of the note's parent KeyGroup is scrolled to and pressed at
            // mid-width, 5 units up.
            keyboard.setKeyOffset(index);
            final KeyGroup key = keyboard.getNoteAt(index);
            press(key.getStage(), key, key.getWidth() / 2, 5, true);
            // A match starts the note's exit animation.
            return lowest.getChildren().first().hasActions();
        }));
        // Once its effect has played, the matched note leaves its key: every note left shows its tile.
        AppHost.runUntil(() -> false, 1500);
        final Array<FallingNoteManager.NoteView> left = AppHost.find(game, FallingNoteManager.NoteView.class);
        assertTrue(AppHost.onRenderThread(() -> {
            // Counts Image children across all the notes that are left; the total must equal the
            // number of notes.
            int tiles = 0;
            for (FallingNoteManager.NoteView view : left) {
                for (Actor child : view.getChildren()) if (child instanceof Image) tiles++;
            }
            return tiles == left.size;
        }));
    }

    @Test
    public void scrollBarArrowsAndPinchMoveAndZoomTheKeyboardAndTheScreenKeepsThem() throws Exception {
        final ScrollTimeline bar = AppHost.find(game, ScrollTimeline.class).get(0);
        final BoardBase keyboard = screen().getKeyboard();
        final float y = bar.getHeight() / 2;
        // A touch on the bar brings the thumb and the keyboard there; a drag pans on.
        touch(bar, bar.getWidth() * 0.75f, y, 0, 0);
        final float touched = keyboard.getContent().getX();
        // A negative content x means the keyboard moved left to show keys further right.
        assertTrue(touched < 0);
        // Dragging 60 units to the left moves the content back to the right, so x rises.
        touch(bar, bar.getWidth() * 0.75f - 60, y, 0, 2);
        assertTrue(keyboard.getContent().getX() > touched);
        // Lifting pointer 0 ends the drag, leaving the arrows shown.
        touch(bar, bar.getWidth() * 0.75f - 60, y, 0, 1);

        // The touch showed the arrows: the left one zooms in, the right one out.
        final float zoom = keyboard.getZoom();
        // Each arrow is hit half the bar's height in from its end of the bar.
        tap(bar, y, y);
        // One zoom step is ×1.25, so zooming in and then out comes back to the start within 0.001.
        assertEquals(zoom * 1.25f, keyboard.getZoom(), 0.001f);
        tap(bar, bar.getWidth() - y, y);
        assertEquals(zoom, keyboard.getZoom(), 0.001f);

        // Two fingers spreading apart zoom in.
        touch(bar, 100, y, 0, 0);
        touch(bar, 200, y, 1, 0);
        touch(bar, 300, y, 1, 2);
        touch(bar, 300, y, 1, 1);
        touch(bar, 100, y, 0, 1);
        assertEquals(zoom * 1.25f, keyboard.getZoom(), 0.001f);

        // Settings and back: the new piano screen puts zoom and position back.
        final float x = keyboard.getContent().getX();
        settingsAndBack();
        assertEquals(zoom * 1.25f, screen().getKeyboard().getZoom(), 0.001f);
        assertEquals(x, screen().getKeyboard().getContent().getX(), 0.001f);

        // Fully zoomed out, the keys at both ends are on the screen.
        assertTrue(AppHost.onRenderThread(() -> {
            final BoardBase board = screen().getKeyboard();
            // After zooming out fully on the render thread, the screen x of both end keys must lie
            // within the screen.
            board.setZoom(0);
            final Stage stage = board.getStage();
            final KeyGroup last = board.getKeys().peek();
            final Vector2 left = stage.stageToScreenCoordinates(board.getKeys().first().localToStageCoordinates(new Vector2()));
            final Vector2 right = stage.stageToScreenCoordinates(last.localToStageCoordinates(new Vector2(last.getWidth(), 0)));
            // The one-pixel margin absorbs float rounding in the conversion to screen pixels.
            return left.x > -1 && right.x < Gdx.graphics.getWidth() + 1;
        }));
    }

    @Test
    public void chordTappedInTheListSoundsItsKeys() throws Exception {
        tap(named("btn_chords"));
        AppHost.await(() -> findView(ListView.class) != null);
        final ListView list = findView(ListView.class);
        // A ListView creates its child rows only after measure and layout, so it is sized to
        // 300×600 by hand before the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        final Song chord = game.getInstrumentRepository().getSongs()[2];
        // Row 2 is songs[2]: each of its keys must sound at midiNote plus startIndex and light the
        // key at midiNote.
        list.performItemClick(list.getChildAt(2), 2, 2);
        final int start = game.getInstrumentCatalog().getSelected().startIndex;
        AppHost.await(() -> {
            // The lock is held across every read, so the notes map cannot change between checks;
            // notes() locks the same class.
            synchronized (BASSMIDI.class) {
                // Each note sounds and lights its own key.
                for (Key key : chord.getKeys()) {
                    if (!stream().notes.containsKey(key.midiNote + start)
                            || !screen().getKeyboard().getNoteAt(key.midiNote).isActive()) return false;
                }
                return true;
            }
        });
        // The roots show with the list; a tap on one selects its first chord.
        final String root = game.getInstrumentRepository().getRoots()[9];
        // Labels whose parent is hidden are skipped, so only the visible root label is tapped.
        for (StyledLabel label : AppHost.find(game, StyledLabel.class)) {
            if (label.getParent().isVisible() && label.getText().toString().equals(root)) tap(label);
        }
        AppHost.await(() -> {
            // Layout runs again on each poll, so a pending selection takes effect before the
            // position is read.
            list.layout(0, 0, 300, 600);
            return list.getSelectedItemPosition() == game.getInstrumentRepository().getFirstIndex(root);
        });
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRecordingAndItsFile() throws Exception {
        // The current record and its file are taken first; both must still be current after a fun
        // song is picked.
        final MidiRecord record = game.getRecordManager().getCurrentRecord();
        final File file = record.getSource().d();
        assertTrue(file.exists());
        // A song picked in the fun list does not become the records list's current record.
        tap(named("btn_songs"));
        tap(AppHost.find(game, LabeledButton.class).get(0));
        // The fun RecyclerView is measured and laid out at 800×600 by hand, so that child 1 exists
        // to click.
        final RecyclerView fun = controller.get().findViewById(com.dradario.christmas.piano.R.id.list_fun);
        fun.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        fun.layout(0, 0, 800, 600);
        fun.getChildAt(1).performClick();
        // A no-op round trip to the render thread lets the click's effects there run before the
        // check.
        AppHost.onRenderThread(() -> null);
        assertSame(record, game.getRecordManager().getCurrentRecord());
        tap(named("btn_records"));
        AppHost.await(() -> findView(RecyclerView.class) != null);
        final RecyclerView.Adapter<?> rows = findView(RecyclerView.class).getAdapter();
        final int count = rows.getItemCount();
        // The file must still exist while the dialog is open; only the positive button removes the
        // record, its file and one adapter row.
        tap(named("btn_delete"));
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete this recording ?", shadowOf(dialog).getMessage().toString());
        assertTrue(file.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(() -> !game.getRecordManager().getRecords().contains(record));
        assertFalse(file.exists());
        // The same adapter is read again, so its count must drop by exactly one, e.g. from 3 to 2.
        assertEquals(count - 1, rows.getItemCount());
    }

    @Test
    public void shareOffersTheRecordingAndAScreenshotThroughTheChooser() throws Exception {
        final File file = game.getRecordManager().getCurrentRecord().getSource().d();
        tap(named("btn_records"));
        tap(named("btn_share"));
        // Share sends a chooser that wraps the actual send intent, and awaitChooser unwraps it.
        Intent send = awaitChooser();
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(named("btn_photo"));
        send = awaitChooser();
        assertEquals("image/*", send.getType());
        final Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The photo share must point at a screenshot file with at least one byte in it.
        assertTrue(new File(image.getPath()).length() > 0);
    }

    @Test
    public void scrollBarArrowsHideAfterTheFingerLifts() throws Exception {
        final ScrollTimeline bar = AppHost.find(game, ScrollTimeline.class).get(0);
        // peek() takes the bar's last child as the arrow to watch.
        final Actor arrow = AppHost.onRenderThread(() -> bar.getChildren().peek());
        tap(bar, bar.getWidth() / 2, bar.getHeight() / 2);
        assertTrue(arrow.isVisible());
        // The arrow must hide on its own later, with no further input.
        AppHost.await(() -> !arrow.isVisible());
    }

    @Test
    public void releasingASecondHoldOfTheKeyboardAtlasKeepsItLoaded() throws Exception {
        // A second AtlasAsset on the same path is loaded and released; the pack must stay loaded
        // because the first hold remains.
        assertTrue(AppHost.onRenderThread(() -> {
            final AtlasAsset second = new AtlasAsset(game.assets, "game/game");
            second.load();
            game.assets.finishLoading();
            second.release();
            return game.assets.isLoaded("gfx/game/game.pack");
        }));
    }

    /** How far the first falling note falls in a second. */
    private float fallInASecond() throws Exception {
        final Actor note = AppHost.find(game, FallingNoteManager.NoteView.class).first();
        final float y = note.getY();
        AppHost.runUntil(() -> false, 1000);
        // The result is positive for a fall because y decreases: going from 400 to 310 gives 90.
        return y - note.getY();
    }

    /** Opens the settings screen and leaves it by a tap at its top: a new piano screen is built. */
    private void settingsAndBack() throws Exception {
        tap(named("btn_settings"));
        awaitScreen(MenuScreen.class);
        AppHost.onRenderThread(() -> {
            final Stage stage = ((MenuScreen) game.getScreen()).getStage();
            // Sends only a touch down with pointer 0 at 568,630 in the menu root's local units.
            press(stage, stage.getRoot().getChildren().first(), 568, 630, 0, 0);
            return null;
        });
        awaitScreen(GameScreen.class);
    }

    private Intent awaitChooser() throws Exception {
        final AtomicReference<Intent> started = new AtomicReference<>();
        AppHost.await(() -> {
            // getNextStartedActivity removes the intent it returns, so each call takes the next
            // one started.
            started.set(shadowOf(controller.get()).getNextStartedActivity());
            return started.get() != null;
        });
        assertEquals(Intent.ACTION_CHOOSER, started.get().getAction());
        final Intent send = started.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        return send;
    }

    private GameScreen screen() {
        return (GameScreen) game.getScreen();
    }

    private static BASSMIDI.Stream stream() {
        // Always the most recently created stream, which is the one the last loaded sound font
        // uses.
        return BASSMIDI.stream(BASSMIDI.lastStream());
    }

    private static Map<Integer, Integer> notes() {
        // The map is copied under the lock, so callers can read it while the live map keeps
        // changing.
        synchronized (BASSMIDI.class) {
            return new HashMap<>(stream().notes);
        }
    }

    private void awaitScreen(Class<?> type) throws Exception {
        // Beyond the screen's type, waits for a stage whose root is touchable, because libGDX hit
        // tests skip an untouchable root.
        AppHost.await(() -> type.isInstance(game.getScreen()) && ((com.dradario.core.BaseScreen) game.getScreen()).getStage() != null
                && ((com.dradario.core.BaseScreen) game.getScreen()).getStage().getRoot().isTouchable());
    }

    private Actor named(String name) throws Exception {
        // Finds the actor by name under the current screen's stage root, on the render thread.
        return AppHost.onRenderThread(() -> screen().getStage().getRoot().findActor(name));
    }

    /**
     * Looks only at direct children of the root layout, and only at visible ones; returns null if
     * none matches.
     */
    private <T extends android.view.View> T findView(Class<T> type) {
        final android.view.ViewGroup root = controller.get().getRootLayout();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i)) && root.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    private void tap(Actor actor) throws Exception {
        // A tap is a down and then an up at the actor's centre, with pointer 0.
        touch(actor, actor.getWidth() / 2, actor.getHeight() / 2, true);
        touch(actor, actor.getWidth() / 2, actor.getHeight() / 2, false);
    }

    private void tap(Actor actor, float x, float y) throws Exception {
        touch(actor, x, y, 0, 0);
        touch(actor, x, y, 0, 1);
    }

    private void touch(Actor actor, float x, float y, boolean down) throws Exception {
        touch(actor, x, y, 0, down ? 0 : 1);
    }

    /** kind 0 is down, 1 up, 2 a drag. */
    private void touch(Actor actor, float x, float y, int pointer, int kind) throws Exception {
        AppHost.onRenderThread(() -> {
            press(actor.getStage(), actor, x, y, pointer, kind);
            return null;
        });
    }

    private static void press(Stage stage, Actor actor, float x, float y, boolean down) {
        press(stage, actor, x, y, 0, down ? 0 : 1);
    }

    private static void press(Stage stage, Actor actor, float x, float y, int pointer, int kind) {
        // Converts from actor-local to stage coordinates and then to screen coordinates, which
        // Stage.touchDown expects; the values are cut to int.
        final Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        if (kind == 0) {
            stage.touchDown((int) point.x, (int) point.y, pointer, 0);
        } else if (kind == 1) {
            stage.touchUp((int) point.x, (int) point.y, pointer, 0);
        } else {
            // Any kind other than 0 or 1 is treated as a drag.
            stage.touchDragged((int) point.x, (int) point.y, pointer);
        }
    }

    @Test
    public void aFingerKeepsThePitchAnotherRowHoldsAndADragPlaysTheRowItEnters() throws Exception {
        AppHost.onRenderThread(() -> {
            // Sets two keyboard rows, and the settings round trip then rebuilds the screen with
            // them.
            game.getPianoSettings().setKbCount(2);
            return null;
        });
        settingsAndBack();
        final Array<BoardBase> rows = AppHost.find(game, BoardBase.class);
        final KeyGroup low = rows.get(0).getKeys().get(3);
        final KeyGroup high = rows.get(1).getKeys().get(7);
        final int start = game.getInstrumentCatalog().getSelected().startIndex;
        touch(low, low.getWidth() / 2, 5, 0, 0);
        // Pointer 1 presses key 3 of the second row while pointer 0 still holds key 3 of the
        // first.
        touch(rows.get(1).getKeys().get(3), low.getWidth() / 2, 5, 1, 0);
        // The first finger slides on: the second one still holds the pitch in the other row.
        touch(rows.get(0).getKeys().get(5), low.getWidth() / 2, 5, 0, 2);
        // After pointer 0 slides to key 5, the first row's key 3 note must still sound, held by
        // pointer 1.
        assertTrue(notes().containsKey(start + low.getIndex()));
        // It slides up into the other row: the key it enters there sounds.
        touch(high, high.getWidth() / 2, 5, 0, 2);
        assertTrue(notes().containsKey(start + high.getIndex()));
    }

    @Test
    public void anEmptyRowIsDrawnAndTheFadingCopyOfANoteKeyKeepsItsHeight() throws Exception {
        assertEquals(1, AppHost.onRenderThread(() -> {
            // A CullingGroup with no children is drawn with alpha 1 and must not throw.
            new CullingGroup().draw(screen().getStage().getBatch(), 1);
            final BaseDrawable tile = new BaseDrawable();
            tile.setMinHeight(100);
            final FadeOutKey key = new FadeOutKey(new Image(tile), new Image(tile));
            key.setHighlighted(true);
            // Two acts of 0.15 s advance the fade by 0.3 s, after which the last child's y scale
            // must still be 1.
            key.act(0.15f);
            key.act(0.15f);
            return key.getChildren().peek().getScaleY();
        }), 0.001f);
    }
}
