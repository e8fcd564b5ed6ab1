/*
 * Logs debug messages through libGDX, but only while the static enabled flag is set.
 */
package com.dradario.viewport;

import com.badlogic.gdx.Gdx;

public final class DebugFlags {

    public static boolean enabled = false;

    public static void debug(String message) {
        if (enabled) {
            Gdx.app.debug("LOG_TAG", message);
        }
    }
}
