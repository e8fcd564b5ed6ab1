package com.dradario.piano.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dradario.piano.AppHost;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.PianoGame;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.model.Key;
import com.dradario.piano.model.MidiRecord;
import com.dradario.piano.model.Song;
import com.dradario.piano.ui.button2.ScrollTimeline;
import com.un4seen.bass.BASSMIDI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The piano screen's tools as the app joins them: the scroll bar with its arrows and pinch, the
 * chord list, and deleting and sharing the selected recording.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenToolsTest {
    private ActivityController<GoogleFreeActivity> controller;
    private PianoGame game;

    @Before
    public void start() throws Exception {
        // Settings and records left by an earlier test in this JVM would move the keys and lists.
        AppHost.newProcess();
        controller = AppHost.start();
        game = controller.get().getEngine();
        awaitScreen(GameScreen.class);
    }

    @After
    public void stop() throws Exception {
        try {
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
    public void scrollBarArrowsAndPinchMoveAndZoomTheKeyboardAndTheScreenKeepsThem() throws Exception {
        final ScrollTimeline bar = AppHost.find(game, ScrollTimeline.class).get(0);
        final BoardBase keyboard = screen().getKeyboard();
        final float y = bar.getHeight() / 2;
        // A touch on the bar brings the thumb and the keyboard there; a drag pans on.
        touch(bar, bar.getWidth() * 0.75f, y, 0, 0);
        final float touched = keyboard.getContent().getX();
        assertTrue(touched < 0);
        touch(bar, bar.getWidth() * 0.75f - 60, y, 0, 2);
        assertTrue(keyboard.getContent().getX() > touched);
        touch(bar, bar.getWidth() * 0.75f - 60, y, 0, 1);

        // The touch showed the arrows: the left one zooms in, the right one out.
        final float zoom = keyboard.getZoom();
        tap(bar, y, y);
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
        tap(named("btn_settings"));
        awaitScreen(MenuScreen.class);
        AppHost.onRenderThread(() -> {
            final Stage stage = ((MenuScreen) game.getScreen()).getStage();
            press(stage, stage.getRoot().getChildren().first(), 568, 630, 0, 0);
            return null;
        });
        awaitScreen(GameScreen.class);
        assertEquals(zoom * 1.25f, screen().getKeyboard().getZoom(), 0.001f);
        assertEquals(x, screen().getKeyboard().getContent().getX(), 0.001f);
    }

    @Test
    public void chordTappedInTheListSoundsItsKeys() throws Exception {
        tap(named("btn_chords"));
        AppHost.await(() -> findView(ListView.class) != null);
        final ListView list = findView(ListView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        final Song chord = game.getListener().getSongs()[2];
        list.performItemClick(list.getChildAt(2), 2, 2);
        final int start = game.getPianoHelper().getSelected().startIndex;
        AppHost.await(() -> {
            synchronized (BASSMIDI.class) {
                for (Key key : chord.getKeys()) {
                    if (!stream().notes.containsKey(key.midiNote + start)) return false;
                }
                return true;
            }
        });
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRecordingAndItsFile() throws Exception {
        final MidiRecord record = game.getInputHandler().getCurrentRecord();
        final File file = record.getSource().d();
        assertTrue(file.exists());
        tap(named("btn_records"));
        AppHost.await(() -> findView(RecyclerView.class) != null);
        final RecyclerView.Adapter<?> rows = findView(RecyclerView.class).getAdapter();
        final int count = rows.getItemCount();
        tap(named("btn_delete"));
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to delete this recording ?", shadowOf(dialog).getMessage().toString());
        assertTrue(file.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(() -> !game.getInputHandler().getRecords().contains(record));
        assertFalse(file.exists());
        assertEquals(count - 1, rows.getItemCount());
    }

    @Test
    public void shareOffersTheRecordingAndAScreenshotThroughTheChooser() throws Exception {
        final File file = game.getInputHandler().getCurrentRecord().getSource().d();
        tap(named("btn_records"));
        tap(named("btn_share"));
        Intent send = awaitChooser();
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(named("btn_photo"));
        send = awaitChooser();
        assertEquals("image/*", send.getType());
        final Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
    }

    private Intent awaitChooser() throws Exception {
        final AtomicReference<Intent> started = new AtomicReference<>();
        AppHost.await(() -> {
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
        return BASSMIDI.stream(BASSMIDI.lastStream());
    }

    private void awaitScreen(Class<?> type) throws Exception {
        AppHost.await(() -> type.isInstance(game.getScreen()) && ((com.dradario.core.BaseScreen) game.getScreen()).getStage() != null
                && ((com.dradario.core.BaseScreen) game.getScreen()).getStage().getRoot().isTouchable());
    }

    private Actor named(String name) throws Exception {
        return AppHost.onRenderThread(() -> screen().getStage().getRoot().findActor(name));
    }

    private <T extends View> T findView(Class<T> type) {
        final android.view.ViewGroup root = controller.get().getRootLayout();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i)) && root.getChildAt(i).getVisibility() == View.VISIBLE) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    private void tap(Actor actor) throws Exception {
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    private void tap(Actor actor, float x, float y) throws Exception {
        touch(actor, x, y, 0, 0);
        touch(actor, x, y, 0, 1);
    }

    /** kind 0 is down, 1 up, 2 a drag. */
    private void touch(Actor actor, float x, float y, int pointer, int kind) throws Exception {
        AppHost.onRenderThread(() -> {
            press(actor.getStage(), actor, x, y, pointer, kind);
            return null;
        });
    }

    private static void press(Stage stage, Actor actor, float x, float y, int pointer, int kind) {
        final Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        if (kind == 0) {
            stage.touchDown((int) point.x, (int) point.y, pointer, 0);
        } else if (kind == 1) {
            stage.touchUp((int) point.x, (int) point.y, pointer, 0);
        } else {
            stage.touchDragged((int) point.x, (int) point.y, pointer);
        }
    }
}
