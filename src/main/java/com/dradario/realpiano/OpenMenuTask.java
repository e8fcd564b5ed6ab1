/*
 * Runnable that FreeActivity.openMenu hands to postRunnable. When the engine's current screen is a
 * GameScreen, it asks that screen to show a new MenuScreen built on the same engine, passing
 * false. On any other screen it does nothing.
 */
package com.dradario.realpiano;

import com.badlogic.gdx.Screen;
import com.dradario.piano.ui.menu.GameScreen;
import com.dradario.piano.ui.menu.MenuScreen;

final class OpenMenuTask implements Runnable {
    private final FreeActivity activity;

    private OpenMenuTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new OpenMenuTask(activity);
    }

    @Override
    public final void run() {
        Screen screen = activity.getEngine().getScreen();
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).showScreen(new MenuScreen(this.activity.getEngine()), false);
        }

    }
}
