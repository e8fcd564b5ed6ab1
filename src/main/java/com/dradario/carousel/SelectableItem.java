package com.dradario.carousel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Adds a centered image and a corner image. checked is separate from the selected flag the
 * carousel sets on its center item.
 */
public final class SelectableItem extends CarouselItem {
    /**
     * Checked state: whether or not the check image is shown.
     */
    private boolean checked;

    /**
     * Store link of the app: the store prefix plus its package name.
     */
    private String storeUrl;

    /**
     * The app's YouTube video URL; null or empty when it has none.
     */
    private String youtubeUrl;

    /**
     * Whether or not the item is ready to be selected.
     */
    private boolean selectable = true;

    /**
     * Image shown when selected, and corner image shown when selectable but not selected.
     */
    private Image checkedImage;
    private Image uncheckedImage;

    /**
     * SelectableItem extends CarouselItem with a centered image shown when selected
     * and a corner image shown when it can be selected.

     * @param texture is the item's own image.
     */
    public SelectableItem(final TextureRegion texture, final TextureRegion checkedTexture, final TextureRegion uncheckedTexture, final Carousel carousel) {
        // The superclass adds the base image first, so the images added below draw on top of it.
        super(texture, carousel);

        this.checkedImage = new Image(checkedTexture);
        this.uncheckedImage = new Image(uncheckedTexture);

        this.checkedImage.setPosition(getWidth() / 2f - this.checkedImage.getWidth() / 2f,
                getHeight() / 2f - this.checkedImage.getHeight() / 2f);

        addActor(this.checkedImage);
        addActor(this.uncheckedImage);

        // Inset 18 px from the top-right corner, since scene2d's y axis points up.
        this.uncheckedImage.setPosition(getWidth() - this.uncheckedImage.getWidth() - 18f, getHeight() - this.uncheckedImage.getHeight() - 18f);

        // Both images stay hidden until updateSelection is called.
        this.checkedImage.setVisible(false);
        this.uncheckedImage.setVisible(false);
    }

    public final String getStoreUrl() {
        return storeUrl;
    }

    /* Utils */

    public final void setStoreUrl(final String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * Depending on selected flag, updates selection state by showing or hiding needed images.
     * @param selected is whether or not this item is selected.
     */
    public final void updateSelection(final boolean selected) {
        this.checked = selected;
        checkedImage.setVisible(selected);
        // The corner image needs both unselected and selectable. The centered image ignores
        // selectable.
        uncheckedImage.setVisible(!selected && selectable);
    }

    /**
     * Make item selectable or not.
     * @param selectable whether or not the item ought to be selectable.
     */
    public final void setSelectable(final boolean selectable) {
        // Doesn't refresh the images; the change shows on the next updateSelection.
        this.selectable = selectable;
    }

    /* Getters & setters */

    public final String getYoutubeUrl() {
        return youtubeUrl;
    }

    public final void setYoutubeUrl(final String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }
}
