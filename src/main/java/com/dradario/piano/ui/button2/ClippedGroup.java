/*
 * Draws its children with horizontal culling against a window 1136 units wide, which starts where
 * the group's offset puts the left screen edge; hidden children are skipped as well.
 */
package com.dradario.piano.ui.button2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

public final class ClippedGroup extends Group {
    // Draws only the visible children that lie within the 1136-wide visible area
    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        float alpha = parentAlpha * getColor().a;
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        // With the group at x -500 the window runs from 500 to 1636, so a child at x 400 that is
        // 80 wide, ending at 480, is not drawn.
        float cullLeft = -getX();
        float cullRight = cullLeft + 1136f;

        for (int i = 0, n = children.size; i < n; i++) {
            Actor child = actors[i];
            if (!child.isVisible())
                continue;
            float actorLeft = child.getX() * getScaleX();
            if (actorLeft > cullRight || actorLeft < cullLeft - child.getWidth())
                continue;

            child.draw(batch, alpha);
        }
        batch.flush();
        children.end();
    }
}
