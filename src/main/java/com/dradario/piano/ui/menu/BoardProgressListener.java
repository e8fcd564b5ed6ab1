/*
 * Forwards board progress to the game screen: each onProgress value goes unchanged to
 * screen.progressView.setProgress.
 */
package com.dradario.piano.ui.menu;

import com.dradario.piano.board.BoardBase;

final class BoardProgressListener implements BoardBase.ProgressListener {

    final GameScreen screen;

    BoardProgressListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onProgress(float progress) {
        screen.progressView.setProgress(progress);
    }

}
