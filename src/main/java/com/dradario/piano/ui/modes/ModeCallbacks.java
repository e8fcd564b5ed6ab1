package com.dradario.piano.ui.modes;

/**
 * Shows or hides the loading row of the song list while song packs load.
 */
public interface ModeCallbacks {

    void show();

    void hide();
}
