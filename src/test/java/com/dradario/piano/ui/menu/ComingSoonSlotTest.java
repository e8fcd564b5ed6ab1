/*
 * Opens the menu from the game screen, scrolls the instrument carousel to its last slot, and lets
 * the app run for a second. It then checks that the selected instrument is unchanged and, after
 * dismissing back to the game screen, that no alert dialog was ever shown. Every screen change is
 * made through AppHost.onRenderThread and awaited before the next step.
 */
package com.dradario.piano.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dradario.piano.AppHost;
import com.dradario.piano.GoogleFreeActivity;
import com.dradario.piano.PianoGame;
import com.dradario.piano.model.Instrument;
import com.dradario.piano.ui.panel.ItemPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "coming soon" slot of the instrument carousel has no sound font: it is never picked, so no load error follows. */
@RunWith(RobolectricTestRunner.class)
public class ComingSoonSlotTest {

    @Test
    public void comingSoonSlotKeepsTheInstrument() throws Exception {
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        final PianoGame game = controller.get().getEngine();
        AppHost.await(() -> game.getScreen() instanceof GameScreen);
        final Instrument before = game.getInstrumentCatalog().getSelected();
        AppHost.onRenderThread(() -> {
            ((GameScreen) game.getScreen()).showScreen(new MenuScreen(game), false);
            return null;
        });
        AppHost.await(() -> game.getScreen() instanceof MenuScreen);
        final ItemPanel instruments = AppHost.find(game, ItemPanel.class).first();
        AppHost.onRenderThread(() -> {
            // Scrolls to the last index of the catalog, which is where this test expects the
            // coming-soon slot to be.
            instruments.scrollTo(game.getInstrumentCatalog().getAll().size - 1);
            return null;
        });
        // The condition never holds, so the app runs the full second, giving any selection the
        // scroll triggers time to happen.
        AppHost.runUntil(() -> false, 1000);
        assertEquals(before, game.getInstrumentCatalog().getSelected());
        AppHost.onRenderThread(() -> {
            ((MenuScreen) game.getScreen()).dismiss();
            return null;
        });
        AppHost.await(() -> game.getScreen() instanceof GameScreen);
        // Null means that no alert dialog was shown at any point in this run.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause();
    }
}
