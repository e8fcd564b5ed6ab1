/*
 * Toggle button with a blinking hint image layered on top, which shows only while the button is
 * unchecked. Clicks and setChecked both go through updateHint, and addListener forwards listeners
 * to the inner button.
 */
package com.dradario.piano.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public final class BlinkToggleButton extends Group {
    private Image hintImage;
    private Button toggleButton;

    public BlinkToggleButton(Drawable buttonUp, Drawable buttonDown, Drawable hint) {
        // buttonDown serves as both the down and the checked drawable, so a checked button looks
        // pressed.
        this.toggleButton = new Button(buttonUp, buttonDown, buttonDown);
        this.toggleButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Added after the Button's own toggle handling, so isChecked already holds the new
                // state.
                updateHint(toggleButton.isChecked());
            }
        });
        hintImage = new Image(hint);

        // Half a second fading out, half a second fading in, repeated forever.
        hintImage.addAction(Actions.forever(Actions.parallel(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f)))));
        // The hint ignores touches, so taps reach the button beneath it.
        hintImage.setTouchable(Touchable.disabled);

        // The group's size comes from the hint image.
        this.setSize(hintImage.getWidth(), hintImage.getHeight());
        this.setOrigin(Align.center);

        this.addActor(toggleButton);
        this.addActor(hintImage);
    }

    public void setChecked(boolean checked) {
        // Setting the state in code fires no click, so the hint is updated here.
        this.toggleButton.setChecked(checked);
        this.updateHint(checked);
    }

    public boolean isChecked() {
        return this.toggleButton.isChecked();
    }

    private void updateHint(boolean checked) {
        this.hintImage.setVisible(!checked);
    }

    public boolean addListener(EventListener listener) {
        return this.toggleButton.addListener(listener);
    }
}
