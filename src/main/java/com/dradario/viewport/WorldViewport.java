/*
 * A FitViewport that also tracks the world's width-to-height ratio and carries scale and offset
 * fields for subclasses. Each world-size setter calls the superclass first and then recomputes
 * aspectRatio, so getAspectRatio reflects any size change. The no-arg constructor starts with a 1
 * by 1 world.
 */
package com.dradario.viewport;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * This class provides helper functions for a
 * {@link FitViewport}.
 */
public class WorldViewport extends FitViewport {

    /**
     * Width over height; a 1136 by 640 world gives 1.775, and a zero height gives Infinity or NaN
     * from float division.
     */
    protected float aspectRatio;
    protected float windowScale;
    protected int scaledHeight;
    protected int offset;

    public WorldViewport() {
        super(1, 1);
    }

    public WorldViewport(float worldWidth, float worldHeight) {
        super(worldWidth, worldHeight);
    }

    @Override
    public Vector2 unproject(Vector2 screenCoords) {
        return super.unproject(screenCoords);
    }

    @Override
    public void setWorldSize(float worldWidth, float worldHeight) {
        super.setWorldSize(worldWidth, worldHeight);

        aspectRatio = worldWidth / worldHeight;
    }

    @Override
    public void setWorldWidth(float worldWidth) {
        super.setWorldWidth(worldWidth);

        aspectRatio = worldWidth / getWorldHeight();
    }

    @Override
    public void setWorldHeight(float worldHeight) {
        super.setWorldHeight(worldHeight);

        aspectRatio = getWorldWidth() / worldHeight;
    }

    public final float getAspectRatio() {
        return aspectRatio;
    }

    public final int getOffset() {
        return offset;
    }

    /**
     * Returns half the offset as a float; for example an offset of 31 gives 15.5.
     */
    public final float getHalfOffset() {
        return offset * 0.5f;
    }
}
