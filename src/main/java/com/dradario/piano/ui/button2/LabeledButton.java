/*
 * Builds a button whose background, icon and caption all come from one texture atlas. The icon and
 * a white caption are stacked over the background, and the caller's click listener is attached to
 * the button itself.
 */
package com.dradario.piano.ui.button2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dradario.core.assets.managed.AtlasAsset;
import com.dradario.widgets.scene.actors.StyledLabel;

public final class LabeledButton extends Button {
    /**
     * Kept after construction so setBackground can look up regions by name in the same atlas.
     */
    AtlasAsset assets;

    public LabeledButton(AtlasAsset atlasAsset, String back, ClickListener listener, String icon, BitmapFont font, String caption) {
        super(new TextureRegionDrawable(atlasAsset.findRegion(back)));

        assets = atlasAsset;

        addListener(listener);

        Image iconImage = new Image(assets.findRegion(icon));
        // Uses the size the button took from its background region. A 200 by 100 button with a 40
        // by 40 icon puts the icon at 80, 40, centred at 60 percent of the height.
        iconImage.setPosition(this.getX() + getWidth() / 2f - iconImage.getWidth() / 2f, this.getY() + getHeight() * 0.6f - iconImage.getHeight() / 2f);
        // Icon and label ignore touches, so presses over them still reach the button's listener.
        iconImage.setTouchable(Touchable.disabled);
        addActor(iconImage);

        StyledLabel.LabelStyle style = new StyledLabel.LabelStyle(font, Color.WHITE);
        StyledLabel label = new StyledLabel(caption, style);
        label.setPosition(this.getX() + getWidth() / 2f - label.getWidth() / 2f, this.getY() + getHeight() * 0.2f);
        label.setTouchable(Touchable.disabled);
        addActor(label);
    }

    @Override
    public final void setBackground(String background) {
        // Replaces only the up drawable of the current style, and looks the name up in the atlas
        // rather than in a skin.
        getStyle().up = new TextureRegionDrawable(assets.findRegion(background));
    }

}
