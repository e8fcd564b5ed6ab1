/*
 * An image that shrinks to 80% while pressed and grows back to full size on release, each over a
 * tenth of a second. Both handlers clear running actions first, so a quick press and release
 * interrupts the shrink instead of queuing behind it. The centred origin keeps the image in place
 * while it scales.
 */
package com.dradario.common.graphics.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public final class PressableImage extends Image {

    public PressableImage(TextureRegion region) {
        this(new TextureRegionDrawable(region));
    }

    public PressableImage(Drawable drawable) {
        super(drawable);
        addListener(new ActorGestureListener() {
            @Override
            public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                PressableImage.this.clearActions();
                PressableImage.this.addAction(Actions.scaleTo(0.8f, 0.8f, 0.1f));
            }

            @Override
            public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                PressableImage.this.clearActions();
                PressableImage.this.addAction(Actions.scaleTo(1f, 1f, 0.1f));
            }
        });
        // The image scales around its middle.
        setOrigin(Align.center);
    }
}
