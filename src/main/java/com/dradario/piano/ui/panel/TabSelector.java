/*
 * Shows two vertically stacked tabs in a frame, with a pointer icon beside the selected one.
 * Selecting either tab calls select with 1 or 2, which checks that tab, unchecks the other and
 * moves the pointer icon. The check listener also unchecks the other tab whenever one becomes
 * checked, so no more than one is checked at a time.
 */
package com.dradario.piano.ui.panel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.gdx.scene.widgets.ImageToggle;
import com.dradario.gdx.scene.widgets.ToggleGroup;

public class TabSelector extends Group {
    private final ImageToggle firstTab;
    private final ImageToggle secondTab;
    /**
     * Holds the pointer icon image that is added last, not the pointer image placed above the
     * frame.
     */
    private final Image pointer;
    private int selectedIndex;

    public TabSelector(TabSelectorStyle style) {
        Image frame = new Image(style.frameDrawable);
        frame.setTouchable(Touchable.disabled);

        Image pointer = new Image(style.pointerDrawable);
        pointer.setTouchable(Touchable.disabled);
        // Centres the pointer over the frame, sunk 6 units into the frame's top edge.
        pointer.setPosition((frame.getWidth() - pointer.getWidth()) * 0.5f, frame.getHeight() - 6);

        Image pointerIcon = new Image(style.pointerIcon);

        final ImageToggle first = new ImageToggle(new Image(style.tab1Up), new Image(style.tab1Down));
        final ImageToggle second = new ImageToggle(new Image(style.tab2Up), new Image(style.tab2Down));

        ToggleGroup.SelectListener listener = new ToggleGroup.SelectListener() {
            @Override
            public void onSelect(ToggleGroup toggleGroup) {
                // Maps the first toggle to 1 and any other toggle to 2.
                select(first == toggleGroup ? 1 : 2);
            }
        };

        ToggleGroup.CheckListener checkListener = new ToggleGroup.CheckListener() {

            @Override
            public void onCheckedChange(ToggleGroup toggleGroup, boolean checked) {
                // Only a change to checked acts; unchecking one tab leaves the other as it is.
                if (checked) {
                    if (first == toggleGroup) {
                        second.setChecked(false);
                    } else {
                        first.setChecked(false);
                    }
                }
            }
        };
        first.setSelectListener(listener);
        first.setCheckListener(checkListener);
        first.setPosition(11, 114);

        second.setSelectListener(listener);
        second.setCheckListener(checkListener);
        second.setPosition(11, 28);

        addActor(frame);
        addActor(pointer);
        addActor(first);
        addActor(second);
        addActor(pointerIcon);
        // The group takes no hits itself, and the frame and pointer are disabled, so touches go to
        // the two toggles and the pointer icon on top of them.
        setTouchable(Touchable.childrenOnly);

        this.firstTab = first;
        this.secondTab = second;
        this.pointer = pointerIcon;
    }

    public void select(int index) {
        // Indices outside 1 to 2 are clamped: 0 selects the first tab and 5 the second.
        int clampedIndex = MathUtils.clamp(index, 1, 2);
        boolean second = clampedIndex == 2;
        firstTab.setChecked(!second);
        secondTab.setChecked(second);
        // The icon sits at y 166 beside the first tab and at y -7 for the second.
        pointer.setPosition(119, second ? -7 : 166);
        selectedIndex = clampedIndex;
    }


    public static final class TabSelectorStyle {
        public Drawable pointerDrawable;
        public Drawable frameDrawable;
        public Drawable tab1Up;
        public Drawable tab1Down;
        public Drawable tab2Up;
        public Drawable tab2Down;
        public Drawable pointerIcon;
    }
}
