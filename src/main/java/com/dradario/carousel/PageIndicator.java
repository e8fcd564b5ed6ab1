package com.dradario.carousel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A row of count overlay dots, plus one progress tile drawn over the dot at the current position.
 */
public final class PageIndicator extends Group {
    /* Settings */
    private final float spacing = 16f;

    /* State */
    private int count;
    private Image[] dots;

    public PageIndicator(final int count, final TextureRegion progressTexture, final TextureRegion overlayTexture) {
        this.count = count;
        // There are count + 1 slots. The last one holds the progress tile.
        this.dots = new Image[count + 1];

        final Image progressTile = new Image(progressTexture);
        final float tileWidth = progressTile.getWidth();
        setHeight(progressTile.getHeight());
        // Example: count 5 with tiles 20 wide and spacing 16 gives 5 * 20 + 4 * 16 = 164.
        setWidth(count * tileWidth + (count - 1) * spacing);
        // Stays hidden until the first setProgress.
        progressTile.setVisible(false);
        addActor(progressTile);
        dots[count] = progressTile;

        Image tile;

        for (int i = 0; i < count; i++) {
            tile = new Image(overlayTexture);
            tile.setX((tileWidth + spacing) * i);
            addActor(tile);
            this.dots[i] = tile;
        }

        setWidth(count * tileWidth + (count - 1) * spacing);
    }

    /**
     * Moves the progress tile to a specified position.
     * @param progress is the position to advance the progress tile to.
     */
    public final void setProgress(final int progress) {
        // Accepts values up to count inclusive. At count, the tile keeps its own X, and a negative
        // value throws ArrayIndexOutOfBoundsException.
        if (progress <= count) {
            final Image tile = dots[count];
            tile.setVisible(true);
            // Keeps the progress tile drawn over the overlay dots.
            tile.toFront();

            // Set the position, fully corresponding to the tile at that position.
            tile.setX(dots[progress].getX());
        }
    }
}
