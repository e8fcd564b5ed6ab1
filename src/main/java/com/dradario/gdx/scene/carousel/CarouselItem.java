package com.dradario.gdx.scene.carousel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

/**
 * An image in a carousel slot, padded on each side. The image shrinks with its distance from the
 * carousel's centre.
 */
public class CarouselItem extends Group {
    /**
     * Scale lost per slot of distance from the centre, and the smallest scale.
     */
    private static final float SCALE_FALLOFF = .3f, MIN_SCALE = .5f;

    protected final Image image;
    Carousel carousel;
    int index;
    int offset;
    private int paddingX;
    private int paddingY;

    public interface SelectionListener {
        void onItemSelected(CarouselItem item);
    }

    public CarouselItem(Image image) {
        this.image = image;
        image.setOrigin(Align.center);
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    public void setPaddingX(int paddingX) {
        this.paddingX = paddingX;
        layoutImage();
    }

    public void setPaddingY(int paddingY) {
        this.paddingY = paddingY;
        layoutImage();
    }

    /**
     * Horizontal shift of the item within its slot; takes effect when the item is added.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void layoutImage() {
        image.setPosition(paddingX, paddingY);
        setSize(image.getWidth() + 2 * paddingX, image.getHeight() + 2 * paddingY);
    }

    /**
     * Scales the image by the item's distance from the carousel's centre, in slots.
     */
    protected void updateScale(float delta) {
        float centre = getParent().getX() + getX() + getWidth() * .5f;
        float distance = Math.abs(centre - carousel.getWidth() * .5f) / carousel.getSlotSize();
        image.setScale(Math.max(MIN_SCALE, 1 - SCALE_FALLOFF * distance));
    }

    public int getIndex() {
        return index;
    }
}
