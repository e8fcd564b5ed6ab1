/*
 * A piano key actor made of a default and an active image stacked in one group, with an integer
 * state (on, off or disabled) choosing which image is visible. Every state change goes through
 * setState, which also moves any top-left or top-right badge so it follows the key. activate and
 * deactivate additionally tell an optional listener. Size and hit testing come from the two images
 * rather than from the group's own bounds, and the nested label reads its owner's state on every
 * draw to pick its height.
 */
package com.dradario.piano.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dradario.widgets.scene.actors.StyledLabel;
import com.dradario.piano.model.Key;

public class KeyGroup extends Group {
    private Image topLeftImage;
    private Image topRightImage;

    private KeyStateListener listener;

    private Image activeImage;
    private Image defaultImage;

    private int currentState;
    private int index;

    public Key key;

    public KeyGroup(Image defaultImage, Image activeImage) {
        this(0, 0, defaultImage, activeImage);
    }

    private KeyGroup(float x, float y, Image defaultImage, Image activeImage) {
        // Both images are required because size, hit testing and state changes dereference them.
        if (activeImage == null || defaultImage == null) throw new IllegalArgumentException("images can not be null");
        setPosition(x, y);
        // The active image is added first, so the default one is drawn above it if both are ever
        // visible.
        addActor(activeImage);
        addActor(defaultImage);
        activeImage.setVisible(false);
        this.activeImage = activeImage;
        this.defaultImage = defaultImage;
        // Assigned directly rather than through setState, so only the active image starts hidden
        // and badges are not moved.
        currentState = KeyState.OFF;
    }

    public final void setListener(KeyStateListener listener) {
        this.listener = listener;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returns the group itself when either image is hit, so touch events target the whole key.
        return defaultImage.hit(x, y, touchable) == null && activeImage.hit(x, y, touchable) == null ? null : this;
    }

    /**
     * applyTint(false) sets the state to off and clears the tint; deactivate then finds the state
     * unchanged but still tells the listener false.
     */
    public void reset() {
        applyTint(false);
        deactivate();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public final void activate() {
        setState(KeyState.ON);
        if (listener != null) {
            listener.onStateChanged(true);
        }
    }

    public final void deactivate() {
        setState(KeyState.OFF);
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }

    public final void addBadge(Image badge, boolean topRight) {
        if (badge == null) return;
        if (topRight) {
            // The +8 lifts the badge above the top edge. Example: key height 100, badge height 20
            // gives y = 88.
            badge.setPosition(getWidth() - badge.getWidth(), getHeight() - badge.getHeight() + 8);
            topRightImage = badge;
        } else {
            badge.setPosition(0, getHeight() - badge.getHeight() + 8);
            topLeftImage = badge;
        }
        addActor(badge);
    }

    protected final Image getDefaultImage() {
        return defaultImage;
    }

    protected final Image getActiveImage() {
        return activeImage;
    }

    @Override
    public float getWidth() {
        // Using the larger image keeps badge placement and layout correct whichever image is
        // showing.
        return Math.max(defaultImage.getWidth(), activeImage.getWidth());
    }

    @Override
    public float getHeight() {
        return Math.max(defaultImage.getHeight(), activeImage.getHeight());
    }

    public final boolean isSharp() {
        // False when no key model has been assigned.
        return key != null && key.isSharp();
    }

    public final int getState() {
        return currentState;
    }

    public final boolean isActive() {
        return currentState == KeyState.ON;
    }

    public void setHighlighted(boolean highlighted) {
        setState(highlighted ? KeyState.ON : KeyState.OFF);
    }

    public final void setState(int newState) {
        // Repeating the current state does nothing, so badges are never shifted twice.
        if (newState != currentState) {
            currentState = newState;
            activeImage.setVisible(newState == KeyState.ON);
            // For DISABLED both lines yield false and both images are hidden.
            defaultImage.setVisible(newState == KeyState.OFF);

            // Example: height 100, badge 20 gives y = 72 when on and y = 88 otherwise, matching
            // the position set in addBadge.
            final int yMod = newState == KeyState.ON ? 8 : -8;
            if (topLeftImage != null) {
                topLeftImage.setY(getHeight() - topLeftImage.getHeight() - yMod);
            }
            if (topRightImage != null) {
                topRightImage.setY(getHeight() - topRightImage.getHeight() - yMod);
            }
        }
    }

    public final void applyTint(boolean state) {
        setState(state ? KeyState.ON : KeyState.OFF);
        // The colour is reset to white first so a previous tint does not compound with the next
        // one.
        activeImage.setColor(new Color(Color.WHITE));

        if (state) {
            // mul changes the active image's own colour in place; only the active image is tinted.
            activeImage.setColor(activeImage.getColor().mul(Color.valueOf("03d3ff")));
        }
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public interface KeyStateListener {
        void onStateChanged(boolean isActive);
    }

    /**
     * Plain int constants stored in currentState and compared by value.
     */
    protected static final class KeyState {
        public static final int ON = 1;
        public static final int OFF = 2;
        public static final int DISABLED = 3;
    }

    public static final class KeyLabel extends StyledLabel {

        private float offsetActive = 0;
        private float offsetInactive = 0;

        private KeyGroup owner;

        public KeyLabel(KeyGroup grp, String text, StyledLabel.Style style) {
            super(text, style);
            this.owner = grp;
        }

        @Override
        public final void draw(Batch batch, float parentAlpha) {
            if (owner != null) {
                // Re-read on every draw, so the label follows state changes without being told
                // about them.
                setY(owner.getState() == KeyState.ON ? offsetActive : offsetInactive);
            }
            super.draw(batch, parentAlpha);
        }

        public final void setOffsetActive(float offsetActive) {
            this.offsetActive = offsetActive;
        }

        public final void setOffsetInactive(float offsetInactive) {
            this.offsetInactive = offsetInactive;
        }
    }

}
