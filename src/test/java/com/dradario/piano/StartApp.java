package com.dradario.piano;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dradario.core.BaseScreen;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): launches the launcher activity with the app's Application under
 * Robolectric, lets it run, then prints the libGDX screen with its widgets and the visible Android views.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        ActivityController<GoogleFreeActivity> controller = AppHost.start();
        BaseActivity activity = controller.get();
        AppHost.runUntil(() -> false, Long.getLong("seconds", 8) * 1000);
        StringBuilder out = new StringBuilder("\n== libGDX screen: ");
        AppHost.onRenderThread(() -> {
            Object screen = activity.getEngine().getScreen();
            out.append(screen == null ? "none" : screen.getClass().getName()).append('\n');
            if (screen instanceof BaseScreen) describe(((BaseScreen) screen).getStage().getRoot(), "  ", out);
            return null;
        });
        out.append("== Android views shown:\n").append(AppHost.visibleViews(activity.getWindow().getDecorView(), "  "));
        System.out.println(out);
        controller.pause().stop().destroy();
    }

    /** Each visible actor with its name, position and size; runs of one class under a group are counted once. */
    private static void describe(Actor actor, String indent, StringBuilder out) {
        out.append(indent).append(actor.getClass().getName().replaceAll(".*\\.", ""));
        if (actor.getName() != null) out.append(" '").append(actor.getName()).append('\'');
        out.append(String.format(" at %.0f,%.0f size %.0fx%.0f%n", actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()));
        if (!(actor instanceof Group)) return;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Actor child : ((Group) actor).getChildren()) {
            if (!child.isVisible()) continue;
            String type = child.getClass().getName() + child.getName();
            if (counts.merge(type, 1, Integer::sum) == 1) describe(child, indent + "  ", out);
        }
        counts.forEach((type, count) -> {
            if (count > 1) out.append(indent).append("  (").append(count).append(" x ").append(type.replaceAll(".*\\.|null$", "")).append(")\n");
        });
    }
}
