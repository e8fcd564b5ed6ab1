package com.dradario.viewport;

/**
 * Viewport whose sized constructor always uses a 1136x640 world.
 * The screen size is swapped when a landscape world is shown on a portrait screen,
 * and the horizontal offset between world and screen is kept for centering the camera.
 */
public final class GameViewport extends WorldViewport {

    public GameViewport() {
        super();

    }

    public GameViewport(float worldWidth, float worldHeight) {
        super(1136, 640);

    }

    @Override
    public final void update(int screenWidth, int screenHeight, boolean centerCamera) {
        int worldWidth = (int) getWorldWidth();
        int worldHeight = (int) getWorldHeight();

        if (worldWidth > worldHeight && screenWidth < screenHeight) {
            int t = screenWidth;
            screenWidth = screenHeight;
            screenHeight = t;
        }

        windowScale = (float) screenWidth / (float) screenHeight;

        scaledHeight = (int) (screenHeight * getAspectRatio());

        offset = (int) Math.abs(worldWidth - (worldHeight * windowScale));

        super.update(scaledHeight, screenHeight, centerCamera);
    }

    @Override
    public final void apply(boolean centerCamera) {
        super.apply(centerCamera);

        if (centerCamera) {
            getCamera().position.x = (getWorldWidth() + getOffset()) * .5f;
        }
    }

}
