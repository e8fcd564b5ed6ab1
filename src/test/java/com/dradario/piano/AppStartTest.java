/*
 * Launches the app through AppHost and checks, in order, the Application class, the switch from
 * preloader to the game screen with piano keys on its stage, and the chord and records lists added
 * to the root layout, then runs the lifecycle through destroy.
 */
package com.dradario.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradario.PianoAndroidApplication;
import com.dradario.piano.board.KeyGroup;
import com.dradario.piano.ui.menu.GameScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the launcher starts the game, the preloader hands over to the piano screen, the lists exist. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensThePianoScreenWithTheChordAndRecordsLists() throws Exception {
        ActivityController<GoogleFreeActivity> controller = AppHost.start();
        BaseActivity activity = controller.get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof PianoAndroidApplication);
        AppHost.await(() -> activity.getEngine().getScreen() instanceof GameScreen);
        // AppHost.find walks the stage on the render thread and counts KeyGroup actors at any
        // depth.
        assertTrue(AppHost.find(activity.getEngine(), KeyGroup.class).size > 0);
        AppHost.await(() -> activity.chordList != null && activity.recordsList != null);
        assertNotNull(activity.chordList.getAdapter());
        // The records list sits directly in the root layout.
        assertEquals(activity.getRootLayout(), activity.recordsList.getParent());
        controller.pause().stop().destroy();
    }
}
