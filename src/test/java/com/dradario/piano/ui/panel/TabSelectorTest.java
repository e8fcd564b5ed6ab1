/*
 * Checks two scene2d widgets of the settings panel without a running app. A TabSelector, whose
 * select is overridden to record the last index, is checked through its two ToggleGroup tabs,
 * which taps reach as raw touch events. A ValueSlider is drawn against a do-nothing Batch to
 * capture where its thumb goes.
 */
package com.dradario.piano.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.dradario.gdx.scene.widgets.ToggleGroup;

import org.junit.Test;

import java.lang.reflect.Proxy;

public class TabSelectorTest {
    /**
     * Set by the select override. It holds the last index passed to select, whether the test
     * called it or a tap did.
     */
    private int selected;

    private final TabSelector selector;
    private final ToggleGroup first;
    private final ToggleGroup second;

    public TabSelectorTest() {
        // One 100 by 80 drawable serves every style slot, so each child has a size that taps can
        // land in.
        TabSelector.TabSelectorStyle style = new TabSelector.TabSelectorStyle();
        BaseDrawable d = new BaseDrawable();
        d.setMinWidth(100);
        d.setMinHeight(80);
        style.pointerDrawable = style.frameDrawable = style.tab1Up = style.tab1Down = d;
        style.tab2Up = style.tab2Down = style.pointerIcon = d;
        // The keyboard-count selector of the settings screen: a tab tap selects 1 or 2.
        selector = new TabSelector(style) {
            @Override
            public void select(int index) {
                super.select(index);
                selected = index;
            }
        };
        // Children in add order: frame, pointer, first tab, second tab, pointer icon.
        first = (ToggleGroup) selector.getChild(2);
        second = (ToggleGroup) selector.getChild(3);
    }

    /**
     * Fires touchDown and then touchUp at one unit inside the actor's origin, in stage
     * coordinates, like a short tap.
     */
    private static void tap(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(1, 1));
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStageX(at.x);
            event.setStageY(at.y);
            // Turning off touch focus keeps a listener that handles touchDown from asking a stage
            // for focus; the selector is never added to a stage.
            event.setTouchFocus(false);
            actor.fire(event);
        }
    }

    @Test
    public void tabTapsKeepExactlyOneTabChecked() {
        // Starts from a known state with tab 1 checked.
        selector.select(1);
        tap(second);
        // A tap on the second tab goes through the overridden select with index 2, so selected
        // shows which index the tap chose.
        assertEquals(2, selected);
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        // Tapping the checked tab again leaves it checked.
        tap(second);
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        tap(first);
        assertEquals(1, selected);
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
        // Out-of-range counts clamp to a tab.
        selector.select(7);
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
    }

    @Test
    public void disabledTabIgnoresTap() {
        selector.select(1);
        // Cleared after the setup select, so any select a tap might cause would show up as a
        // non-zero value.
        selected = 0;
        second.setEnabled(false);
        tap(second);
        assertEquals(0, selected);
        // The disabled tab stays unchecked and the first tab keeps its check.
        assertFalse(second.isChecked());
        assertTrue(first.isChecked());
    }

    @Test
    public void levelSliderDrawsItsThumbFromItsOwnPosition() {
        // A one-element array, so the anonymous drawable below can write the x it was drawn at.
        final float[] drawnX = new float[1];
        final BaseDrawable track = new BaseDrawable();
        track.setMinWidth(300);
        final BaseDrawable thumb = new BaseDrawable() {
            @Override
            public void draw(Batch batch, float x, float y, float width, float height) {
                drawnX[0] = x;
            }
        };
        thumb.setMinWidth(40);
        // The track is 300 wide and the thumb 40 wide; only the thumb's draw is overridden, to
        // capture its x.
        final ValueSlider slider = new ValueSlider(new ValueSlider.SliderStyle(track, thumb));
        slider.setPosition(400, 0);
        slider.setValue(2);
        // The Batch is a dynamic proxy on which every call does nothing and returns null; only the
        // thumb's x is checked.
        slider.draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class}, (p, m, a) -> null), 1);
        // Expected 530: the slider's own x of 400 plus a 130 offset along the track for value 2. A
        // thumb drawn from the origin would give only 130.
        assertEquals(400 + 130, drawnX[0], .01f);
    }
}
