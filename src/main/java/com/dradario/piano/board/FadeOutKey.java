/*
 * A key that starts disabled, which hides both its images, and on each highlight request shows a
 * temporary copy of the active or default image that fades and narrows before removing itself.
 * Each new request first removes the previous copy through reset, so at most one fading copy is
 * attached at a time.
 */
package com.dradario.piano.board;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class FadeOutKey extends KeyGroup {

    private Image fadingImage;

    public FadeOutKey(Image defaultImage, Image activeImage) {
        super(defaultImage, activeImage);
        setState(KeyState.DISABLED);
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
        reset();

        final Image image = (highlighted ? getActiveImage() : getDefaultImage());
        final Image fadingImage = new Image(image.getDrawable());
        fadingImage.getColor().a = image.getColor().a;
        // Centering the origin horizontally makes the later scale shrink the copy toward its
        // middle.
        fadingImage.setOrigin(image.getWidth() / 2.f, image.getOriginY());
        fadingImage.setScale(image.getScaleX(), image.getScaleY());

        this.fadingImage = fadingImage;
        addActor(this.fadingImage);

        // Timeline: 0.1 s of delay, then 0.2 s of fading while the width scales to 0.7, then
        // removal, about 0.3 s in all.
        this.fadingImage.addAction(
                Actions.sequence(
                        Actions.delay(0.1f),
                        Actions.parallel(Actions.fadeOut(0.2f), Actions.scaleTo(0.7f, fadingImage.getScaleY(), 0.2f)),
                        new Action() {
                            // Returning true marks this step finished right after the copy is
                            // detached.
                            @Override
                            public final boolean act(float delta) {
                                removeFadingImage();
                                return true;
                            }
                        }
                )
        );
    }

    @Override
    public final void reset() {
        // Guarded because removeFadingImage dereferences the field and there may be no copy yet.
        if (fadingImage != null) {
            removeFadingImage();
        }
    }

    private void removeFadingImage() {
        fadingImage.remove();
        fadingImage = null;
    }
}
