/*
 * Draws only the visible children whose scaled x falls inside a horizontal window tied to the
 * group's own x, then flushes the batch. The window runs from the negated group x, pushed left by
 * the first child's width, to 1136 units right of that point. The scroll offset and view width are
 * plain stored values.
 */
package com.dradario.piano.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

public final class CullingGroup extends Group {

    private float scrollOffset;
    private float viewWidth;

    @Override
    protected final void drawChildren(Batch batch, float parentAlpha) {
        // Folding the group's alpha in here makes every child fade together with the group.
        parentAlpha *= getColor().a;

        SnapshotArray<Actor> childrenArray = getChildren();
        // begin() pins a snapshot so children added or removed while drawing do not disturb this
        // loop; it must be paired with the end() call below.
        Actor[] children = childrenArray.begin();
        float groupX = getX();
        int count = childrenArray.size;
        // The left bound is widened by the first child's width, if there is one.
        float left = -groupX - (count > 0 ? children[0].getWidth() : 0);
        // right edge of the visible area
        float right = -groupX + 1136f;

        for (int i = 0; i < count; ++i) {
            Actor child = children[i];
            if (!child.isVisible()) continue;
            float childX = child.getX() * getScaleX();
            // Example: with group x -500 the window right edge is 1636, so a child whose scaled x
            // is 1700 is skipped, and one ending before the left bound is skipped too.
            if (childX > right || childX < left - child.getWidth()) continue;
            child.draw(batch, parentAlpha);
        }

        batch.flush();

        childrenArray.end();
    }

    public final float getScrollOffset() {
        return scrollOffset;
    }

    public final void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public final float getViewWidth() {
        return viewWidth;
    }

    public final void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }
}
