/*
 * A group of two stacked images that shows the on image while pressed and the off image otherwise.
 * The input listener drives setOn: touch down switches on, and touch up switches back off and
 * calls the listener's onToggle if the release point still hits the group. The reported width and
 * height are each the larger of the two images' values.
 */
package com.dradario.common.graphics.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ImageToggle extends Group {
    private Image offImage;
    private Image onImage;
    private boolean on;
    private ToggleStyle style;
    private ToggleListener listener;
    private boolean enabled;

    public interface ToggleStyle {}

    public interface ToggleListener {
        void onToggle();
    }

    public ImageToggle(float x, float y, Image offImage, Image onImage) {
        this(x, y, offImage, onImage, null, null);
    }

    /**
     * Both images are required because setOn, getWidth and getHeight use them. Only the on image
     * starts hidden, matching on = false.
     */
    private ImageToggle(float x, float y, Image offImage, Image onImage, ToggleStyle style, ToggleListener listener) {
        if (offImage == null || onImage == null)
            throw new IllegalArgumentException("images cannot be null");
        // The off image is added last, so it is drawn above the on image.
        addActor(onImage);
        onImage.setVisible(false);
        addActor(offImage);
        setPosition(x, y);
        this.onImage = onImage;
        this.offImage = offImage;
        this.on = false;
        this.style = null;
        this.listener = null;
        this.enabled = true;
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (enabled) setOn(true);
                // Returning true claims the touch, so this listener also receives the matching
                // touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (enabled) {
                    setOn(false);
                    // Fires only if the release point, in the group's coordinates, still hits this
                    // group or a child, so dragging off before releasing cancels the toggle.
                    if (hit(x, y, isTouchable()) != null)
                        if (ImageToggle.this.listener != null)
                            ImageToggle.this.listener.onToggle();
                }
            }
        });
    }

    public void setOn(boolean on) {
        // Changes visibility only on an actual change, so repeated calls with the same value do
        // nothing.
        if (this.on != on) {
            onImage.setVisible(on);
            offImage.setVisible(!on);
            this.on = on;
        }
    }

    @Override
    public float getHeight() {
        return Math.max(onImage.getHeight(), offImage.getHeight());
    }

    @Override
    public float getWidth() {
        return Math.max(onImage.getWidth(), offImage.getWidth());
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }
}
