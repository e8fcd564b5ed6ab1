package com.dradario.piano;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.dradario.core.BaseScreen;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Runs the launcher activity under Robolectric as the manifest joins it, frames on a render thread. */
public final class AppHost {

    private static volatile Throwable crash;

    private AppHost() {}

    public static ActivityController<GoogleFreeActivity> start() throws InterruptedException {
        gpu.ShadowGLSurfaceView.stopAll();
        crash = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash = error);
        // The servers the app names are reached through settings that point at this machine.
        for (String url : new String[] {"promos.config.url", "apprelated.config.url", "apprelated.ad.url", "songpacks.url"}) {
            if (System.getProperty(url) == null) System.setProperty(url, "http://localhost:9");
        }
        return Robolectric.buildActivity(GoogleFreeActivity.class).setup();
    }

    /** Forgets the promo manager, the preferences and the audio engine an earlier test in this JVM left, as a new process on a first install. */
    public static void newProcess() throws Exception {
        com.un4seen.bass.BASS.BASS_Free();
        for (Class<?> single : new Class<?>[] {com.dradario.custoppromos.PromoManager.class, com.dradario.common.settings.PrefsManager.class}) {
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Lets the main looper (its clock kept with real time) and the render thread run until the condition holds. */
    public static boolean runUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (crash != null) throw new IllegalStateException("the app crashed", crash);
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return condition.call();
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        assertTrue("timed out", runUntil(condition, 20000));
    }

    /** Runs the task on the render thread and waits for its result, letting the main looper run meanwhile. */
    public static <T> T onRenderThread(Callable<T> task) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.set(new Object[] {task.call()});
            } catch (Exception e) {
                result.set(e);
            }
        });
        await(() -> result.get() != null);
        if (result.get() instanceof Exception) throw (Exception) result.get();
        @SuppressWarnings("unchecked") T value = (T) ((Object[]) result.get())[0];
        return value;
    }

    /** The actors of a type on the screen that shows, found on the render thread. */
    public static <T extends Actor> Array<T> find(PianoGame game, Class<T> type) throws Exception {
        return onRenderThread(() -> {
            Array<T> found = new Array<>();
            collect(((BaseScreen) game.getScreen()).getStage().getRoot(), type, found);
            return found;
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add((T) actor);
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /** The Android views under the root that are shown, one line each, indented by depth. */
    public static String visibleViews(View view, String indent) {
        if (!view.isShown()) return "";
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        StringBuilder out = new StringBuilder(indent + view.getClass().getSimpleName() + id + "\n");
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.append(visibleViews(group.getChildAt(i), indent + "  "));
        }
        return out.toString();
    }
}
