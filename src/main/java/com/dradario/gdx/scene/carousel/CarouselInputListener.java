/*
 * Maps scene2d gestures onto the carousel: touchDown stops any scroll and marks the items group as
 * dragging, pan moves it, and fling, tap or the final touchUp each end in scrollTo, which clamps
 * the slot and reports the selection.
 */
package com.dradario.gdx.scene.carousel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Drags the carousel's items with the finger. A release scrolls to the nearest slot, a fling one
 * slot on in its direction, and a tap on an item to that item.
 */
public class CarouselInputListener extends ActorGestureListener {
    private final Carousel carousel;
    private boolean handled;

    public CarouselInputListener(Carousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        carousel.getItemsGroup().clearActions();
        carousel.getItemsGroup().dragging = true;
        // Reset per touch; fling and tap, which the gesture detector fires before touchUp, set it
        // so the release does not snap elsewhere.
        handled = false;
    }

    @Override
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        carousel.getItemsGroup().moveBy(deltaX, 0);
    }

    @Override
    public void fling(InputEvent event, float velocityX, float velocityY, int button) {
        handled = true;
        // A leftward fling (negative velocity) advances: nearest slot 2 with velocityX -400
        // scrolls to slot 3.
        carousel.scrollTo(carousel.getNearestIndex() + (velocityX < 0 ? 1 : -1));
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        // The target may be the item's image, so parents are walked up to the CarouselItem.
        Actor actor = event.getTarget();
        while (actor != null && !(actor instanceof CarouselItem)) actor = actor.getParent();
        if (actor != null) {
            handled = true;
            carousel.scrollTo(((CarouselItem) actor).getIndex());
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        carousel.getItemsGroup().dragging = false;
        if (!handled) carousel.scrollTo(carousel.getNearestIndex());
    }
}
