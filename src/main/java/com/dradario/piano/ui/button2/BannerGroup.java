/*
 * Lays out a banner that ignores touches, made from left and right images plus a center image
 * stretched horizontally for the screen's aspect ratio. Its reported width and height come from
 * the side images rather than from the group's own size fields. setHeight resizes the side images
 * and then re-centers or hides the center image. The height measured during construction is kept
 * for later reads through getSavedHeight.
 */
package com.dradario.piano.ui.button2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class BannerGroup extends Group {
    private Image leftImage;
    private Image rightImage;
    private Image centerImage;
    private float savedHeight;

    public BannerGroup(Image leftImage, Image rightImage, Image centerImage) {
        if (leftImage == null || rightImage == null || centerImage == rightImage) {
            throw new IllegalArgumentException("images can not be null");
        }
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.centerImage = centerImage;

        float width2 = getWidth();
        savedHeight = getHeight();

        // After the swap below, ratio ends as the longer screen side over the shorter, so it is at
        // least 1: 1920x1080 gives about 1.778 and a stretch of about 0.998, while 1600x1200 gives
        // 1.333 and a stretch of about 1.331.
        float ratio = Gdx.graphics.getWidth();
        float ratioInv = Gdx.graphics.getHeight();
        if (!(ratioInv > ratio)) {
            float temp = ratioInv;
            ratioInv = ratio;
            ratio = temp;
        }
        ratio = ratioInv / ratio;

        // Stretches the center image relative to a 1.775 screen aspect ratio
        float stretch = 1.775f / ratio;

        centerImage.setScaleX(stretch);

        centerImage.setPosition((width2 - centerImage.getWidth()) * 0.5f, (savedHeight - centerImage.getHeight()) * 0.5f + 2);
        leftImage.setPosition(0, 0);
        rightImage.setPosition(0.5f * width2, 0);
        addActor(leftImage);
        addActor(rightImage);
        addActor(centerImage);
        setTouchable(Touchable.disabled);
    }

    @Override
    public float getHeight() {
        return Math.max(leftImage.getHeight(), rightImage.getHeight());
    }

    @Override
    public void setHeight(float height) {
        leftImage.setHeight(height);
        rightImage.setHeight(height);
        // A center image taller than the new height is hidden instead of being drawn past the
        // sides.
        if (centerImage.getHeight() > height)
            centerImage.setVisible(false);
        else
            centerImage.setVisible(true);

        // getHeight now returns the new height, because both side images were just set to it.
        centerImage.setY((getHeight() - centerImage.getHeight()) * 0.5f + 2);
    }

    @Override
    public float getWidth() {
        return leftImage.getWidth() + rightImage.getWidth() - 2;
    }

    public float getSavedHeight() {
        return savedHeight;
    }
}
