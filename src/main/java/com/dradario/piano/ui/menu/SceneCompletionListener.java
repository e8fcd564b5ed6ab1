/*
 * Forwards scene completion events unchanged to GameScreen.onSceneCompleted; instances come only
 * from create.
 */
package com.dradario.piano.ui.menu;

import com.dradario.scene.script.core.SceneEvent;

final class SceneCompletionListener implements SceneEvent.Listener {

    private final GameScreen screen;

    private SceneCompletionListener(GameScreen screen) {
        this.screen = screen;
    }

    public static SceneEvent.Listener create(GameScreen screen) {
        return new SceneCompletionListener(screen);
    }

    @Override
    public void onEvent(SceneEvent event) {
        screen.onSceneCompleted(event);
    }

}
