/*
 * Draws a two-state switch from a back plate, a frame, a clickable track, a knob and a label. A
 * click on the track flips the on flag through setOn. setOn swaps the knob drawable, moves the
 * knob vertically and moves the label between two heights.
 */
package com.dradario.piano.ui.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class SwitchButton extends Group {
    private final SwitchImage knob;
    private final Image indicator;
    private final Image track;
    private boolean on;

    public SwitchButton(SwitchStyle style) {
        Image frame = new Image(style.frame);
        frame.setPosition(0, 8);

        Image track = new Image(style.trackDrawable);
        track.setPosition(90, 0.0f);
        track.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setOn(!on);
            }
        });

        SwitchImage knob = new SwitchImage(style.knobOn, style.knobOff);
        knob.setPosition(111, 0);
        // The knob ignores touches, so presses on it fall through to the track listener.
        knob.setTouchable(Touchable.disabled);

        Image back = new Image(style.back);
        back.setPosition(20, track.getHeight() - 6);

        final Image indicator = new Image(style.label);
        addActor(back);
        addActor(frame);
        addActor(track);
        addActor(knob);
        addActor(indicator);
        // The group itself takes no hits; only its children do.
        setTouchable(Touchable.childrenOnly);

        this.knob = knob;
        this.indicator = indicator;
        this.track = track;
    }

    public void setOn(boolean on) {
        this.on = on;
        if (on) {
            knob.setDrawable(knob.onDrawable);
            // On puts the knob at y 31 and the label at y 54; off puts them at 48 and 152.
            knob.setY(31);
            indicator.setPosition(2, 54);
        } else {
            knob.setDrawable(knob.offDrawable);
            knob.setY(48.0f);
            indicator.setPosition(2, 152);
        }
    }

    @Override
    public float getWidth() {
        // Reports the width as the track's right edge measured from the group origin, so a track
        // 60 wide at x 90 gives 150.
        return track.getX() + track.getWidth();
    }


    private final class SwitchImage extends Image {
        final Drawable onDrawable;
        final Drawable offDrawable;

        SwitchImage(Drawable onDrawable, Drawable offDrawable) {
            super(onDrawable);
            this.onDrawable = onDrawable;
            this.offDrawable = offDrawable;
        }

        @Override
        public void setDrawable(Drawable drawable) {
            super.setDrawable(drawable);
            // Resizes to the new drawable's preferred size, since the on and off knobs may differ
            // in size.
            setSize(getPrefWidth(), getPrefHeight());
        }
    }

    public static final class SwitchStyle {
        public Drawable back;
        public Drawable trackDrawable;
        public Drawable knobOn;
        public Drawable knobOff;
        public Drawable frame;
        public Drawable label;
    }
}
