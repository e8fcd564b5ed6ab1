/*
 * Playback listener for the game screen that ignores the start and data callbacks and reacts only
 * to the finish callback.
 */
package com.dradario.piano.ui.menu;

import com.b.a.a.d_2;
import com.b.a.b.b_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class RecordPlayListener implements b_2 {

    final GameScreen screen;

    RecordPlayListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(boolean fromBeginning) {

    }

    @Override
    public void a(d_2 data, long nanoTime) {

    }

    @Override
    public void b(boolean finished) {
        // Only a finished playback calls onRecordFinished, after a one-second delay run as a stage
        // action. b(false) does nothing.
        if (finished) {
            screen.stage.addAction(Actions.delay(1f, new Action() {
                @Override
                public boolean act(float delta) {
                    screen.onRecordFinished();
                    return true;
                }
            }));
        }
    }
}
