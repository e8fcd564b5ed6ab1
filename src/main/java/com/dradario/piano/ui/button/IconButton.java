/*
 * Builds an image button from a style holding up and down images, and, when the style also carries
 * both an icon and a label, overlays the two on the button in one child group.
 */
package com.dradario.piano.ui.button;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.widgets.scene.actors.StyledLabel;

public final class IconButton extends ImageButton {
    public IconButton(IconButtonStyle style) {
        super(style);

        if (style.label != null && style.icon != null) {
            StyledLabel textLabel = style.label;
            Group contentGroup = new Group();

            Image iconImage = new Image(style.icon);
            contentGroup.addActor(iconImage);
            contentGroup.addActor(textLabel);
            // The group's origin is the button's centre as measured during construction; the icon
            // sits at that origin and the label is offset 19 by 15 from it.
            contentGroup.setPosition(getWidth() * .5f, getHeight() * .5f);

            textLabel.setPosition(19, 15);
            addActor(contentGroup);
        }
    }

    public static final class IconButtonStyle extends ImageButtonStyle {
        public final Drawable icon;
        public final StyledLabel label;

        public IconButtonStyle(Drawable icon, Drawable imageUp, Drawable imageDown, StyledLabel label) {
            // Only the image-up and image-down slots are filled; every other slot of the base
            // style stays null.
            super(null, null, null, imageUp, imageDown, null);
            this.icon = icon;
            this.label = label;
        }
    }
}
