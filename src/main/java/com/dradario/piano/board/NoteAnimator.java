/*
 * Plays a swell-and-vanish animation on a small array of actors, attaching each to the given group
 * behind its siblings. Each actor is reset, enlarged with an ease-in while it fades, shrunk to
 * nothing and then detached by its own action sequence. The first actor lasts about 0.76 s (a 0.6
 * s fade, then a 0.16 s shrink), the second about 0.66 s.
 */
package com.dradario.piano.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

final class NoteAnimator {
    private static final float[] SCALES = { 1.6f, 2.2f };
    private static final float[] FADES = { 0.6f, 0.5f };

    static void playRemoveAnimation(Group group, Actor[] actors) {
        // The array may hold at most two actors, because SCALES and FADES are indexed by i.
        for (int i = 0; i < actors.length; i++) {
            Actor actor = actors[i];
            actor.setScale(1f, 1f);
            // Clearing first stops earlier animations from combining with this sequence.
            actor.clearActions();
            // The origin sits at the horizontal center and a quarter of the height, so the growth
            // spreads mostly upward and sideways.
            actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.25f);
            actor.addAction(sequence(
                    alpha(0.8f),
                    parallel(
                            scaleTo(SCALES[i], SCALES[i], 0.16f, Interpolation.pow2In),
                            fadeOut(FADES[i])
                    ),
                    scaleTo(0f, 0f, 0.16f),
                    removeActor()));

            group.addActor(actor);
            // Sent to the back after being added so it draws beneath the group's other children.
            actor.toBack();
        }
    }
}
