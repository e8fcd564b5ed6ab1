/*
 * Keeps one flag, checked, and mirrors it in the visibility of the two images; after construction
 * only setChecked writes it and tells the check listener, while a tap also tells the select
 * listener. enabled only gates the built-in tap listener and sets the tint.
 */
package com.dradario.gdx.scene.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Two images of which one is visible: the checked image while checked, else the unchecked one. A
 * tap flips the checked state and then reports the selection; a disabled toggle ignores taps.
 */
public class ToggleGroup extends Group {
    private final Image checkedImage;
    private final Image uncheckedImage;
    private boolean checked;
    private boolean enabled = true;
    private SelectListener selectListener;
    private CheckListener checkListener;

    public interface ToggleStyle {}

    public enum ToggleState { CHECKED, UNCHECKED }

    public interface SelectListener {
        void onSelect(ToggleGroup toggleGroup);
    }

    public interface CheckListener {
        void onCheckedChange(ToggleGroup toggleGroup, boolean checked);
    }

    protected ToggleGroup(float x, float y, Image checkedImage, Image uncheckedImage, ToggleStyle style, ToggleState initialState) {
        if (checkedImage == null || uncheckedImage == null)
            throw new IllegalArgumentException("images cannot be null");
        this.checkedImage = checkedImage;
        this.uncheckedImage = uncheckedImage;
        // The initial state is applied directly, so no check listener hears it.
        this.checked = initialState == ToggleState.CHECKED;
        addActor(checkedImage);
        addActor(uncheckedImage);
        checkedImage.setVisible(checked);
        uncheckedImage.setVisible(!checked);
        // Sized to the larger image in each dimension, so the bounds stay the same whichever image
        // shows.
        setSize(Math.max(checkedImage.getWidth(), uncheckedImage.getWidth()),
                Math.max(checkedImage.getHeight(), uncheckedImage.getHeight()));
        setPosition(x, y);
        // Since this runs in the constructor, an override runs before the subclass's own fields
        // are initialised and must not rely on them.
        addListener(createListener());
    }

    /**
     * The tap handling; subclasses replace it. Called from the constructor.
     */
    protected InputListener createListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!enabled) return;
                // The check listener hears the change inside setChecked, before the select
                // listener is called.
                setChecked(!checked);
                if (selectListener != null) selectListener.onSelect(ToggleGroup.this);
            }
        };
    }

    public void setChecked(boolean checked) {
        // Setting the current value returns here, so onCheckedChange fires only on a real change.
        if (this.checked == checked) return;
        this.checked = checked;
        checkedImage.setVisible(checked);
        uncheckedImage.setVisible(!checked);
        if (checkListener != null) checkListener.onCheckedChange(this, checked);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling does not stop setChecked called from code; only taps are ignored.
        applyTint(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Grey for an inactive toggle, white for an active one.
     */
    public void applyTint(boolean active) {
        getColor().set(active ? Color.WHITE : Color.GRAY);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }
}
