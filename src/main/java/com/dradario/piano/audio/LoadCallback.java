/*
 * Base callback for sound-font loading; both hooks do nothing, so subclasses override only the
 * outcome they need.
 */
package com.dradario.piano.audio;

public abstract class LoadCallback {

    public void onLoaded() {
    }


    public void onError(final LoadError error) {
    }

    public enum LoadError {
        UNKNOWN,
        MAJOR_LOW_SPACE,
        MINOR_LOW_SPACE,
        STORAGE_UNAVAILABLE,
        UNPACK_ERROR,
        COPY_ERROR
    }
}
