package com.dradario.carousel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

/**
 * Picks listeners by actor type. Actors that are neither content groups nor items get no listener.
 */
public final class CarouselInput {
    /**
     * Attaches input listeners to both carousel content and its items.
     */
    public static void attachListeners(final Actor actor, final Carousel carousel) {
        if (actor instanceof Carousel.ContentGroup) {
            final Carousel.ContentGroup content = (Carousel.ContentGroup) actor;

            /* Handles releasing, panning and flinging on the carousel content. */
            content.addListener(new ActorGestureListener() {
                // Set by fling so the next touchUp skips the short re-centering and only clears
                // the flags.
                boolean flinging;

                @Override
                public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                    // A plain release, such as after a pan, snaps to the current center item
                    // within 0.05 s.
                    if (!flinging && !carousel.suppressTap) {
                        content.addAction(carousel.createCenterAction(.05f));
                    } else {
                        // Each flag suppresses only one release, so both are cleared here.
                        carousel.suppressTap = false;
                        flinging = false;
                    }
                }

                @Override
                public void pan(final InputEvent event, final float x, final float y, final float deltaX, final float deltaY) {
                    // Each pan step is eased over 0.1 s instead of being applied directly.
                    if (!carousel.locked) content.addAction(Actions.moveBy(deltaX, 0, .1f));
                }

                @Override
                public void fling(final InputEvent event, final float flingX, final float flingY, int button) {
                    if (carousel.locked) {
                        // Remember, we want to place the active item at the center.
                        flinging = true;
                        final CarouselItem item = carousel.findItemNear(new Array<Actor>(content.getChildren()), flingX);

                        if (item != null) {
                            // Make the found item the center item and move to it.
                            carousel.centerItem = item;
                            // The action is added to the carousel, but CenterAction queues the
                            // actual move on the content.
                            carousel.addAction(carousel.createCenterAction(.2f));
                        }
                    } else if (Math.abs(flingX) > 100f) {
                        // Drops pending pan moves so they don't compete with the fling animation.
                        content.clearActions();
                        flinging = true;

                        // Invert the fling velocity and clamp it.
                        final float clampedFling = MathUtils.clamp(-1f * flingX, -400f, 1200f);

                        // Negative values are halved, so those flings travel a shorter distance.
                        final float flingTarget = clampedFling < 0f ? clampedFling / 2f :
                                clampedFling;

                        // Now we find the item which is near destination the carousel will arrive at after the fling.
                        CarouselItem item = carousel.findItemNear(new Array<Actor>(content.getChildren()), flingTarget);

                        if (item != null) {
                            // The duration of the animation grows with the distance relative to the content width.
                            final float halfWidth = carousel.getWidth() / 2f;
                            final float destination = halfWidth - (item.offsetX  + item.getWidth() / 2f);
                            final float distance = Math.abs(content.getX() - destination);
                            // Example: a distance of 500 on content 1000 wide gives 0.25 + 0.5 =
                            // 0.75 s.
                            final float duration = (.25f + distance / content.getWidth());
                            // The trailing CenterAction snaps to whatever the content then reports
                            // as the center item and activates it.
                            content.addAction(Actions.sequence(
                                    Actions.moveTo(destination, content.getY(), duration, Interpolation.pow2Out),
                                    carousel.createCenterAction(.2f)
                            ));
                        }
                    }
                }
            });
        } else if (actor instanceof CarouselItem) {
            final CarouselItem item = (CarouselItem) actor;

            /* We also want to be able to tap the item itself. */
            item.addListener(new ActorGestureListener() {
                @Override
                public void tap(final InputEvent event, final float x, final float y, final int count, final int button) {
                    // Suppress the centering on release that follows this tap.
                    carousel.suppressTap = true;

                    // Only the center item is selected, because the content group marks it on
                    // every move.
                    if (item.isSelected()) {
                        // Report the tap if the item is already the center item.
                        carousel.notifyItemTapped(item);
                    } else {
                        final Group content = item.getParent();
                        // Cancels pan or fling moves still running on the content.
                        content.clearActions();

                        // Center the item and then activate it.
                        final MoveToAction action = Actions.moveTo(carousel.getWidth() / 2f - item.offsetX - item.getWidth() / 2f,
                                content.getY(), .3f, Interpolation.pow2Out);
                        content.addAction(Actions.sequence(
                                action, carousel.new ItemSelectAction(item)
                        ));
                    }
                }
            });
        }
    }
}
