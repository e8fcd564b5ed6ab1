/*
 * Holds a screen for a later switch. PianoGame.setScreen posts this task with
 * Gdx.app.postRunnable, and run then performs the base screen change on the render thread.
 */
package com.dradario.piano;

final class ScreenPostTask implements Runnable {
    private final PianoGame game;
    private final com.badlogic.gdx.Screen screen;

    private ScreenPostTask(PianoGame game, com.badlogic.gdx.Screen screen) {
        this.game = game;
        this.screen = screen;
    }

    public static Runnable create(PianoGame game, com.badlogic.gdx.Screen screen) {
        return new ScreenPostTask(game, screen);
    }

    @Override
    public void run() {
        game.superSetScreen(screen);
    }
}
