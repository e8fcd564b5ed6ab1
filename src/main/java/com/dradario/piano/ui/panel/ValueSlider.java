/*
 * A horizontal slider for whole-number levels from 0 to 4 in steps of 1. Touches become a value
 * through setKnobFromX, which hands it to setValue. setValue rounds and clamps the value, fires a
 * cancellable change event and, if the event is not cancelled, tells the ValueListener. draw reads
 * the stored or animating value, so the thumb on screen follows the value rather than the touch.
 */
package com.dradario.piano.ui.panel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

public final class ValueSlider extends Widget implements Disableable {
    private float animDuration;
    private float minValue;
    private float maxValue;
    private SliderStyle style;
    /**
     * The pointer that owns the current touch, or -1 when no touch is active.
     */
    int touchPointer = -1;
    boolean disabled;
    private Interpolation animInterpolation = Interpolation.linear;
    private Interpolation valueInterpolation = Interpolation.linear;
    private float value;
    private float animStart;
    private float animTime;
    private float step;
    private ValueListener listener;
    /**
     * Scratch position used while converting a touch; setKnobFromX computes and clamps it.
     */
    float knobX;

    public ValueSlider(SliderStyle style) {
        if (style == null) throw new IllegalArgumentException("style cannot be null.");

        this.style = style;
        invalidateHierarchy();
        minValue = 0;
        maxValue = 4;
        step = 1;
        value = 0;
        setSize(getPrefWidth(), getPrefHeight());

        addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                if (disabled) return false;
                // A second finger is refused while another pointer is held.
                if (touchPointer != -1) return false;
                touchPointer = pointer;
                setKnobFromX(x);
                return true;
            }

            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != touchPointer) return;
                touchPointer = -1;
                // On release, a change event is still fired when the release did not produce an
                // accepted change, so change listeners hear about each finished touch.
                if (!setKnobFromX(x)) {
                    ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                    fire(changeEvent);
                    Pools.free(changeEvent);
                }
            }

            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                setKnobFromX(x);
            }
        });
    }

    boolean setKnobFromX(float x) {
        Drawable knob = style.knob;
        Drawable bg = style.sliderBackground;
        float oldKnobX = knobX;
        float min = minValue;
        float max = maxValue;
        // The track width inside the knob drawable's left and right padding.
        float width = getWidth() - knob.getLeftWidth() - knob.getRightWidth();

        float bgWidth = bg == null ? 0 : bg.getMinWidth();
        knobX = x - knob.getLeftWidth() - bgWidth * 0.5f;

        // Maps the touch to a fraction of the travel. With a 300-wide widget, no padding and a
        // 40-wide thumb, x 150 gives knobX 130 and a fraction of 130 / 260 = 0.5, so the value is
        // 2.
        float value = knobX / (width - bgWidth);
        value = min + (max - min) * valueInterpolation.apply(value);

        knobX = Math.max(0, knobX);
        knobX = Math.min(width - bgWidth, knobX);
        boolean changed = setValue(value);
        // restores the knob position unless the value is NaN
        if (value == value)
            knobX = oldKnobX;
        // True only when the value changed and the change event was not cancelled.
        return changed;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (animTime > 0) {
            // Counts the animation down. When the stage renders only on request, a redraw is asked
            // for on each frame until the animation ends.
            animTime -= delta;
            Stage stage = getStage();
            if (stage != null && stage.getActionsRequestRendering()) Gdx.graphics.requestRendering();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        final SliderStyle style = this.style;
        Drawable bg = style.sliderBackground;
        Drawable knob = style.knob;
        Color c = getColor();
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();

        float bgHeight = bg.getMinHeight();
        float bgWidth = bg.getMinWidth();

        // The fraction of the range after interpolation; maxValue must differ from minValue or
        // this divides by zero.
        float appliedValue = valueInterpolation.apply((getDisplayedValue() - minValue) / (maxValue - minValue));

        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        // The knob drawable is drawn as the full-width track, centred vertically and raised 8
        // units.
        knob.draw(batch, x, y + (int) ((height - knob.getMinHeight()) * 0.5f + 8), width, knob.getMinHeight());

        // sliderBackground is the moving thumb: it is centred on fraction times the knob width and
        // clamped between x - 14 and x + knob width - 34. Value 2 of 4 with a 300-wide knob and a
        // 40-wide thumb gives x + 130.
        bg.draw(batch, x + MathUtils.clamp(knob.getMinWidth() * appliedValue - bg.getMinWidth() * 0.5f, -14f, knob.getMinWidth() - 34f), y + (height - bgHeight) * 0.5f, bgWidth, bgHeight);
    }


    private float getDisplayedValue() {
        // Blends from animStart to the value by the elapsed fraction. Starting at 1 with a target
        // of 3 and 0.25 s left of 1 s gives 2.5 with linear interpolation.
        return animTime > 0 ? animInterpolation.apply(animStart, value, 1 - animTime / animDuration) : value;
    }

    public boolean setValue(float value) {
        // Rounds to the nearest step and clamps: 2.6 becomes 3, -1 becomes 0 and 7 becomes 4.
        value = MathUtils.clamp(Math.round(value / step) * step, minValue, maxValue);
        float oldValue = this.value;
        // An unchanged value fires nothing and returns false, which also ends loops where a
        // listener writes the same value back.
        if (value == oldValue) return false;
        float oldVisualValue = getDisplayedValue();
        this.value = value;
        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
        // fire returns true when a listener cancelled the event; the old value is then restored.
        boolean cancelled = fire(changeEvent);
        if (cancelled)
            this.value = oldValue;
        else if (animDuration > 0) {
            animStart = oldVisualValue;
            animTime = animDuration;
        }
        Pools.free(changeEvent);
        if (!cancelled) {
            if(listener != null) {
                // Called only after an accepted change; with a step of 1 the cast is exact.
                listener.onValueChanged((int) value);
            }
        }
        return !cancelled;
    }

    @Override
    public float getPrefWidth() {
        final SliderStyle style = this.style;
        Drawable bg = style.sliderBackground;
        Drawable knob = style.knob;
        // Wide enough for the wider of the two drawables.
        return Math.max(bg == null ? 0 : bg.getMinWidth(), knob.getMinWidth());
    }

    @Override
    public float getPrefHeight() {
        final SliderStyle style = this.style;
        Drawable bg = style.sliderBackground;
        Drawable knob = style.knob;
        return Math.max(bg == null ? 0 : bg.getMinHeight(), knob != null ? knob.getMinHeight() : 0);
    }

    /**
     * Returns whether the slider is disabled.
     */
    @Override
    public boolean isDisabled() {
        return disabled;
    }

    /**
     * When true, touch input on the slider is ignored.
     * @param disabled If true, the slider ignores touches.
     */
    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** The style for the slider. */
    static public final class SliderStyle {
        /**
         * Drawn as the full track behind the thumb.
         */
        public Drawable knob;
        /**
         * Drawn as the moving thumb; its minimum width also shortens the travel used by the touch
         * math.
         */
        public Drawable sliderBackground;

        public SliderStyle () {
        }

        public SliderStyle (Drawable knob, Drawable bg) {
            this.knob = knob;
            this.sliderBackground = bg;
        }
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public interface ValueListener {

        /**
         * Receives the new whole-number value after an accepted change.
         */
        void onValueChanged(int newValue);
    }
}
