package com.dradario.gdx.scene.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A toggle showing the up image while unchecked and the down image while checked.
 */
public class ImageToggle extends ToggleGroup {
    public ImageToggle(Image up, Image down) {
        super(0, 0, down, up, null, ToggleState.UNCHECKED);
    }
}
