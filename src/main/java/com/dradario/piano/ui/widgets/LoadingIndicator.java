/*
 * Loading overlay built from a background and three dot images. The dots and the group start fully
 * transparent, so nothing shows until their alpha is raised, and the overlay never takes touches.
 */
package com.dradario.piano.ui.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class LoadingIndicator extends Group {
    private Image background;
    private Image dot1;
    private Image dot2;
    private Image dot3;

    private boolean fullAlpha;

    public LoadingIndicator(Drawable backgroundDrawable, Drawable dotDrawable) {
        this.background = new Image(backgroundDrawable);
        this.dot1 = new Image(dotDrawable);
        // Dots sit at x 277, 290 and 302 with y 33, in group coordinates.
        this.dot1.setPosition(277 ,33);
        this.dot1.getColor().a = 0;
        this.dot2 = new Image(dotDrawable);
        this.dot2.setPosition(290,33);
        this.dot2.getColor().a = 0;
        this.dot3 = new Image(dotDrawable);
        this.dot3.setPosition(302,33);
        this.dot3.getColor().a = 0;

        addActor(background);
        addActor(dot1);
        addActor(dot2);
        addActor(dot3);
        this.setTouchable(Touchable.disabled);

        getColor().a = 0;
    }

    public void draw(Batch batch, float parentAlpha) {
        // With fullAlpha set, the parent alpha is replaced by 1, so only the group's own alpha
        // applies.
        super.draw(batch, fullAlpha ? 1.0f : parentAlpha);
    }

    /**
     * Size reports the background's size rather than the group's own.
     */
    public float getWidth() {
        return this.background.getWidth();
    }

    public float getHeight() {
        return this.background.getHeight();
    }
}
