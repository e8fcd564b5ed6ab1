/*
 * Groups a shadow base, a top frame, an on/off panel, a level icon and a ValueSlider into one
 * widget. Clicking the panel flips the selected state, which swaps the panel's drawable and shows
 * or hides the icon. Moving the slider turns its integer value into a board config for setLevel.
 * setLevel writes the ordinal back to the slider and shows the matching frame as the icon.
 */
package com.dradario.piano.ui.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.piano.board.BoardBase;

public class ItemWidget extends Group {
    private final PanelImage panel;
    private final Image icon;
    private final ValueSlider slider;
    private final Drawable[] frames;
    private boolean selected;

    public ItemWidget(PanelStyle style) {
        final Image shadow = new Image(style.base);
        shadow.setPosition(0, 40);

        Image frame = new Image(style.top);
        // Centres the frame above the shadow, 42 units over the shadow's top edge.
        frame.setPosition((shadow.getWidth() - frame.getWidth()) * 0.5f, shadow.getHeight() + 42);

        Image icon = new Image(style.frameList[0]);
        icon.setPosition(20, 90);

        final PanelImage panel = new PanelImage(style.panelOn, style.panelOff);
        panel.setPosition((shadow.getWidth() - panel.getWidth()) * 0.5f, 150);
        panel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reads the current flag, so each click toggles it.
                setSelected(!selected);
            }
        });

        ValueSlider slider = new ValueSlider(new ValueSlider.SliderStyle(style.sliderBack, style.sliderKnob));
        slider.setPosition(5, 0);
        slider.setListener(new ValueSlider.ValueListener() {
            @Override
            public void onValueChanged(int newValue) {
                // setLevel writes the ordinal back into the slider. setValue returns without
                // calling the listener when the value matches, so if fromIndex keeps the index as
                // the ordinal, the update stops there.
                setLevel(BoardBase.BoardConfig.fromIndex(newValue));
            }
        });

        // The order of these calls sets the drawing order: later actors draw on top and get
        // touches first.
        addActor(shadow);
        addActor(panel);
        addActor(frame);
        addActor(icon);
        addActor(slider);

        this.panel = panel;
        this.icon = icon;
        this.slider = slider;
        this.frames = style.frameList;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            panel.setDrawable(panel.onDrawable);
            icon.setVisible(true);
        } else {
            panel.setDrawable(panel.offDrawable);
            icon.setVisible(false);
        }
    }

    public void setLevel(BoardBase.BoardConfig level) {
        slider.setValue(level.ordinal());
        // frameList needs an entry for every level ordinal; the slider's range of 0 to 4 needs at
        // least five.
        icon.setDrawable(frames[level.ordinal()]);
    }

    private final class PanelImage extends Image {
        /**
         * Both drawables are kept so setSelected can swap between them.
         */
        final Drawable onDrawable;
        final Drawable offDrawable;

        PanelImage(Drawable onDrawable, Drawable offDrawable) {
            super(onDrawable);
            this.onDrawable = onDrawable;
            this.offDrawable = offDrawable;
        }
    }

    /**
     * The caller fills these fields before building the widget; the constructor reads each of
     * them.
     */
    public static final class PanelStyle {
        public Drawable top;
        public Drawable base;
        public Drawable panelOn;
        public Drawable panelOff;
        public Drawable sliderBack;
        public Drawable sliderKnob;
        public Drawable[] frameList;
    }
}
