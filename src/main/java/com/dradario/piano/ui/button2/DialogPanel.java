/*
 * Builds a fixed 1136 by 640 panel that shows two labeled buttons side by side over a tinted
 * shadow, plus a close button wired to the given click listener. setBackground passes one color to
 * both keys.
 */
package com.dradario.piano.ui.button2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dradario.core.assets.managed.AtlasAsset;

public final class DialogPanel extends Group {
    LabeledButton leftKey;
    LabeledButton rightKey;

    public DialogPanel(AtlasAsset atlas, LabeledButton leftKey, LabeledButton rightKey, ClickListener clickListener, float scale) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        setSize(1136, 640);
        // Scaling happens about a point 40% of the way up the panel, and scaleY becomes scale when
        // it starts at 1.
        setOrigin(getWidth() * .5f, getHeight() * .4f);
        setScaleY(scale / getScaleY());
        // The keys are centered vertically, with a gap of 5% of each key's width on either side of
        // the center line: 200-wide keys put the left one at 358 to 558 and the right one at 578.
        this.leftKey.setPosition(getWidth() / 2 - 1.05f * this.leftKey.getWidth(), getHeight() / 2 - this.leftKey.getHeight() / 2);
        this.rightKey.setPosition(getWidth() / 2 + .05f * this.rightKey.getWidth(), getHeight() / 2 - this.rightKey.getHeight() / 2);
        Image shadow = new Image(atlas.findRegion("shadowKey"));
        shadow.setSize(1.5f * getWidth(), 1.5f * getHeight());
        // At 1.5 times the panel size and shifted back by a quarter, the shadow overhangs each
        // edge by a quarter of the panel; it is added first, so it draws behind the keys.
        shadow.setPosition(-.25f * getWidth(), -.25f * getHeight());
        shadow.setColor(Color.VIOLET);
        shadow.addAction(Actions.alpha(0.7f));
        addActor(shadow);
        addActor(this.leftKey);
        addActor(this.rightKey);


        Button closeBtn = new Button(new TextureRegionDrawable(atlas.findRegion("ico_close")));
        closeBtn.setPosition(getWidth() - closeBtn.getWidth() * 1.2f, getHeight() - closeBtn.getHeight() * 2.2f);
        closeBtn.addListener(clickListener);
        addActor(closeBtn);
    }

    public void setBackground(String color) {
        leftKey.setBackground(color);
        rightKey.setBackground(color);
    }
}
