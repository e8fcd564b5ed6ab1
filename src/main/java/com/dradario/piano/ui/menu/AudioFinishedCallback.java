/*
 * Adapts the audio player's completion callback to the game screen: onComplete forwards to
 * GameScreen.onAudioFinished, and instances come only from create.
 */
package com.dradario.piano.ui.menu;

import com.dradario.piano.audio.EventPlayer.CompletionListener;

final class AudioFinishedCallback implements CompletionListener {

    private final GameScreen screen;

    private AudioFinishedCallback(GameScreen screen) {
        this.screen = screen;
    }

    public static CompletionListener create(GameScreen screen) {
        return new AudioFinishedCallback(screen);
    }

    @Override
    public void onComplete() {
        screen.onAudioFinished();
    }

}
