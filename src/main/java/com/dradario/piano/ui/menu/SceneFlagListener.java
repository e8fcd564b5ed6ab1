/*
 * Forwards scene flag events, with their byTimer flag, unchanged to GameScreen.onSceneFlag;
 * instances come only from create.
 */
package com.dradario.piano.ui.menu;

import com.dradario.scene.script.core.SceneEvent;

final class SceneFlagListener implements SceneEvent.FlagListener {

    private final GameScreen screen;

    private SceneFlagListener(GameScreen screen) {
        this.screen = screen;
    }

    public static SceneEvent.FlagListener create(GameScreen screen) {
        return new SceneFlagListener(screen);
    }

    @Override
    public void onEvent(SceneEvent event, boolean byTimer) {
        screen.onSceneFlag(event, byTimer);
    }

}
