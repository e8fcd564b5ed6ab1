/*
 * Defers GameScreen.onLoadComplete as a Runnable. create captures the screen and a c_2 callback,
 * and run passes that same callback to onLoadComplete whenever it executes.
 */
package com.dradario.piano.ui.menu;

import com.b.a.b.c_2;

final class LoadCompleteRunnable implements Runnable {

    private final GameScreen screen;
    private final c_2 callback;

    private LoadCompleteRunnable(GameScreen screen, c_2 callback) {
        this.screen = screen;
        this.callback = callback;
    }

    public static Runnable create(GameScreen screen, c_2 callback) {
        return new LoadCompleteRunnable(screen, callback);
    }

    @Override
    public void run() {
        screen.onLoadComplete(callback);
    }

}
