package com.dradario.widgets.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A scene2d Label whose style is built from a font and a colour.
 */
public class StyledLabel extends Label {
    public StyledLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public static class Style extends LabelStyle {
        public Style(BitmapFont font, Color color) {
            super(font, color);
        }
    }
}
