package com.dradario.scene.script.core;

/**
 * An event of a scripted scene, handed to the screen by its listeners.
 */
public class SceneEvent {
    public interface Listener {
        void onEvent(SceneEvent event);
    }

    public interface FlagListener {
        void onEvent(SceneEvent event, boolean byTimer);
    }
}
