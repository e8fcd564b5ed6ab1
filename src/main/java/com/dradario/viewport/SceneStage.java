/*
 * A libGDX Stage that keeps its viewport typed as T, so getViewport returns T and callers need no
 * cast.
 */
package com.dradario.viewport;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class SceneStage<T extends Viewport> extends Stage {

    private T viewport;

    public SceneStage(T viewport) {
        super(viewport);

        this.viewport = viewport;
    }

    @Override
    public final T getViewport() {
        return viewport;
    }
}
