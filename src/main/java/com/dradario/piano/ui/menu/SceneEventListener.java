/*
 * Forwards general scene events unchanged to GameScreen.onSceneEvent; instances come only from
 * create.
 */
package com.dradario.piano.ui.menu;

import com.dradario.scene.script.core.SceneEvent;

final class SceneEventListener implements SceneEvent.Listener {

    private final GameScreen screen;

    private SceneEventListener(GameScreen screen) {
        this.screen = screen;
    }

    public static SceneEvent.Listener create(GameScreen screen) {
        return new SceneEventListener(screen);
    }

    @Override
    public void onEvent(SceneEvent event) {
        screen.onSceneEvent(event);
    }

}
