/*
 * Two Robolectric tests drive a running GoogleFreeActivity. One opens push notifications through
 * OneSignal and waits for the screen each start_screen value leads to. The other sends BACK to the
 * piano screen, dismisses the close dialog, and then checks what commands 109 and 108 do with a
 * string payload. Each test waits through AppHost.await and ends by pausing the controller.
 */
package com.dradario.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.dradario.christmas.piano.R;
import com.dradario.common.settings.Payload;
import com.dradario.core.BaseScreen;
import com.dradario.piano.ui.menu.GameScreen;
import com.dradario.piano.ui.menu.MenuScreen;
import com.dradario.piano.ui.menu.MoreScreen;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Job 14: a push opens the screen its start_screen names. Job 22: back asks to close; 108 / 109 messages; exit. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCommandsTest {

    @Test
    public void pushOpensTheScreenNamedByStartScreen() throws Exception {
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        final PianoGame game = controller.get().getEngine();
        AppHost.await(() -> game.getScreen() instanceof GameScreen);
        // "settings" leads to MenuScreen, and "moreApps" to MoreScreen below.
        OneSignal.openNotification(new JSONObject().put("start_screen", "settings"));
        AppHost.await(() -> game.getScreen() instanceof MenuScreen);
        OneSignal.openNotification(new JSONObject().put("start_screen", "moreApps"));
        AppHost.await(() -> game.getScreen() instanceof MoreScreen);
        controller.pause();
    }

    @Test
    public void backAsksToCloseAndMessagesToastOrExit() throws Exception {
        final ActivityController<GoogleFreeActivity> controller = AppHost.start();
        final BaseActivity activity = controller.get();
        final PianoGame game = activity.getEngine();
        // Input reaches the piano screen once its fade-in ends.
        AppHost.await(() -> game.getScreen() instanceof GameScreen && Gdx.input.getInputProcessor() != null
                && ((BaseScreen<?, ?>) game.getScreen()).getStage().getRoot().isTouchable());
        // The key goes on the render thread to whatever input processor the screen has set.
        AppHost.onRenderThread(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));
        AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        final AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_close_app_msg), Shadows.shadowOf(close).getMessage().toString());
        // The negative button keeps the app open: after 300 ms the process must still be alive.
        close.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.runUntil(() -> false, 300);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // 109 shows its string as a toast; the main looper is idled so the posted toast appears.
        activity.transform(109, new Payload().putString("Saved"));
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        // 108 shows its string in an alert dialog, whose positive button kills the process and
        // finishes the activity.
        activity.transform(108, new Payload().putString("Fatal"));
        ShadowLooper.idleMainLooper();
        final AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fatal", Shadows.shadowOf(message).getMessage().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ShadowProcess records the kill rather than ending the test JVM.
        AppHost.await(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        controller.pause();
    }
}
