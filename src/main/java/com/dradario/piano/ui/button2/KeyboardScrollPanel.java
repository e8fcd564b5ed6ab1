/*
 * Assembles a keyboard scroll area from three parts: a pair of images that ignores touches and
 * sets the panel's size, a scroll timeline centered on it, and optional toggle buttons scaled for
 * the screen's aspect ratio. The panel reports the image pair's width and height as its own, so
 * all centering uses those values. The nested toggle types add a half-transparent inactive look
 * and a press behavior that either latches or springs back on release.
 */
package com.dradario.piano.ui.button2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dradario.gdx.scene.widgets.ToggleGroup;

public final class KeyboardScrollPanel extends Group {
    private ImagePairGroup slider;
    private ScrollTimeline handle;
    private float scale;


    public KeyboardScrollPanel(ImagePairGroup slider, ScrollTimeline handle, ToggleGroup... visibilityButtons) {
        this.slider = slider;
        addActor(slider);
        this.handle = handle;
        addActor(handle);
        if (visibilityButtons != null) {
            float screenWidth = Gdx.graphics.getWidth();
            float screenHeight = Gdx.graphics.getHeight();
            // scale is the long-over-short screen ratio divided by 1.775: 1920x1080 gives about
            // 1.002 and 1024x768 gives about 0.751.
            scale = (screenWidth > screenHeight ? screenWidth / screenHeight : screenHeight / screenWidth) / 1.775f;

            for (int i = 0; i < visibilityButtons.length; i++) {
                ToggleGroup toggleGroup = visibilityButtons[i];
                toggleGroup.setScaleY(scale / toggleGroup.getScaleY());
                addActor(toggleGroup);
                // Centering uses the scaled height, and the +16 inside the halving raises the
                // button by 8.
                toggleGroup.setY((getHeight() - toggleGroup.getHeight() * scale + 16) * 0.5f);
            }
        }

        handle.setPosition((getWidth() - handle.getWidth()) * 0.5f, (getHeight() - handle.getHeight() + 16) * 0.5f);
    }

    public KeyboardScrollPanel(ImagePairGroup slider, ScrollTimeline handle) {
        // The lone null is passed as the varargs array itself, so the toggle setup is skipped.
        this(slider, handle, null);
    }

    @Override
    public float getHeight() {
        return slider.getHeight();
    }

    @Override
    public float getWidth() {
        return slider.getWidth();
    }

    public static class SwitchImage extends ToggleGroup {
        public SwitchImage(float x, float y, Image activeImage, Image inactiveImage, ToggleStyle style) {
            this(0, 0, activeImage, inactiveImage, style, null);
        }

        private SwitchImage(float x, float y, Image activeImage, Image inactiveImage, ToggleStyle style, ToggleState initialState) {
            super(x, y, activeImage, inactiveImage, style, null);
        }

        // Inactive state is drawn half transparent
        @Override
        public final void applyTint(boolean active) {
            super.applyTint(active);
            final Color instanceColor = getColor();
            Group parent = getParent();

            // Alpha is written into the actor's own color after the base tint; when active it
            // follows the parent's alpha, or 1 if there is no parent.
            if (!active) {
                instanceColor.a = 0.5f;
            } else if (parent != null) {
                instanceColor.a = parent.getColor().a;
            } else {
                instanceColor.a = 1;
            }
        }
    }

    public static final class ToggleButton extends SwitchImage {
        private final boolean latching;

        public ToggleButton(Image onImage, Image offImage, ToggleStyle toggleStyle, boolean latching) {
            super(0, 0, onImage, offImage, toggleStyle);
            this.latching = latching;
        }

        @Override
        protected InputListener createListener() {
            return new InputListener() {
                boolean wasActivated;

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // The state before the press is stored so touchUp can decide from it;
                    // returning false when disabled means this listener gets no touchUp for that
                    // touch.
                    wasActivated = isChecked();
                    if (isEnabled()) {
                        setChecked(true);
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (isEnabled()) {
                        // Latching flips the state from before the press (off becomes on, on
                        // becomes off); otherwise the true set in touchDown is inverted, so the
                        // button is checked only while held.
                        if (latching)
                            setChecked(!wasActivated);
                        else
                            setChecked(!isChecked());
                    }
                }
            };
        }
    }

    public static final class ImagePairGroup extends Group {
        private Image first;
        private Image second;

        public ImagePairGroup(Image first, Image second, Image middle) {
            if (first == null || second == null || middle == second) {
                throw new IllegalArgumentException("images can not be null");
            }
            this.first = first;
            this.second = second;

            float imageLift = 16f;

            // With a first image 100 wide, width2 is 200, the middle image spans x -100 to 300,
            // and the second image starts at 98, overlapping the first by 2.
            float width2 = 2 * first.getWidth();
            middle.setWidth(2 * width2);
            middle.setPosition(-0.5f * width2, 0);
            first.setPosition(0, imageLift);
            second.setPosition(0.5f * width2 - 2, imageLift);
            addActor(first);
            addActor(second);
            // The middle image is added last, so it draws above the side images.
            addActor(middle);
            setScaleY(1);
            setTouchable(Touchable.disabled);
        }

        @Override
        public float getHeight() {
            // Adds the 16-unit lift at which the side images are drawn.
            return Math.max(first.getHeight(), second.getHeight()) + 16;
        }

        @Override
        public float getWidth() {
            return first.getWidth() + second.getWidth() - 2;
        }
    }
}
