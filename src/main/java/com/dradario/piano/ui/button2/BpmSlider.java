/*
 * Wraps a horizontal libGDX slider in a framed group with slow and fast captions and a numeric
 * readout of the current value. The frame image sets the group's size, the captions and readout
 * are placed against its edges, and the slider is sized to fill the gap between the two captions.
 * A change listener keeps the readout in step with the slider, and the public methods pass range,
 * value and listener calls straight to the slider.
 */
package com.dradario.piano.ui.button2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dradario.core.assets.managed.AtlasAsset;
import com.dradario.widgets.scene.actors.StyledLabel;

public final class BpmSlider extends Group {
    private StyledLabel slowLabel;
    private StyledLabel fastLabel;
    private StyledLabel valueLabel;
    private Slider slider;
    private float sliderHeight = 0;
    private int margin = 15;

    public BpmSlider(AtlasAsset atlas, float scale, BitmapFont font) {
        // Public construction uses a 40 to 120 range with a step of 1; setRange can change the
        // range later.
        this(40, 120, atlas, scale, font);
    }

    private BpmSlider(int min, int max, AtlasAsset atlas, float scale, BitmapFont font) {
        Image frame = new Image(atlas.findRegion("bpm_frame"));
        setSize(frame.getWidth(), frame.getHeight());
        addActor(frame);

        StyledLabel.Style bpmLabelStyle = new StyledLabel.Style(font, Color.valueOf("#a37f51"));
        slowLabel = new StyledLabel("slow", bpmLabelStyle);
        slowLabel.setPosition(margin, (getHeight() - slowLabel.getHeight()) / 2);
        // The blank placeholder, at 1.5 scale, fixes the label width that positions it 2.5 margins
        // from the right edge, and the fast caption is then placed one margin to its left.
        valueLabel = new StyledLabel("      ", bpmLabelStyle);
        valueLabel.setFontScale(1.5f);
        valueLabel.setPosition(getWidth() - valueLabel.getWidth() - 2.5f * margin, (getHeight() - valueLabel.getHeight()) / 2);
        fastLabel = new StyledLabel("fast", bpmLabelStyle);
        fastLabel.setPosition(valueLabel.getX() - fastLabel.getWidth() - margin, (getHeight() - fastLabel.getHeight()) / 2);

        addActor(slowLabel);
        addActor(fastLabel);
        addActor(valueLabel);

        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        TextureAtlas.AtlasRegion knob = atlas.findRegion("bpm_fader");
        sliderStyle.knob = new TextureRegionDrawable(knob);
        sliderHeight = knob.getRegionHeight();
        sliderStyle.background = new TextureRegionDrawable(atlas.findRegion("bpm_fader_rail_empty"));
        sliderStyle.knobBefore = new TextureRegionDrawable(atlas.findRegion("bpm_fader_rail_full"));

        slider = new Slider(min, max, 1, false, sliderStyle);
        slider.setPosition(slowLabel.getX() + slowLabel.getWidth() + margin, (getHeight() - sliderHeight) / 2);
        // The slider fills the gap between the captions less one margin on each side: slow at x 15
        // and 40 wide, with fast at x 300, gives x 70 and width 215.
        slider.setSize(fastLabel.getX() - slowLabel.getX() - slowLabel.getWidth() - 2 * margin, sliderHeight);
        // With the default scaleY of 1, this sets the vertical scale to scale.
        setScaleY(scale / getScaleY());

        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Reads through getValue, so the readout shows the slider value cut to an int; it
                // stays blank until the first change.
                valueLabel.setText(Integer.toString((int) getValue()));
            }
        });
        addActor(slider);
    }

    public void addChangeListener(ChangeListener listener) {
        slider.addListener(listener);
    }


    public void setRange(float min, float max) {
        slider.setRange(min, max);
    }

    public void setValue(float value) {
        slider.setValue(value);
    }

    public float getValue() {
        return slider.getValue();
    }
}
