package com.dradario.carousel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Array;

/**
 * A horizontal carousel. Items sit in one content group, and scrolling moves that group's X. The
 * item nearest the carousel's horizontal center becomes the center item. An item becomes the
 * active item once a centering move ends on it.
 */
public final class Carousel extends Group {
    /**
     * This is the group that gets scrolled. Item X values are relative to it, and the carousel
     * itself only ever holds this one child.
     */
    final Group content;
    /**
     * When true, panning is ignored and flings step one index at a time from the active item.
     */
    boolean locked;

    private int itemCount;
    private ItemListener listener;

    CarouselItem centerItem;
    CarouselItem activeItem;

    /**
     * An item tap sets this so the content's next touchUp skips its own centering. That touchUp
     * clears it again.
     */
    boolean suppressTap;

    /**
     * itemSpacing is the pixel gap used by addItem. scaleFalloff and visibilityThreshold are read
     * by items through getScaleFalloff and getVisibilityThreshold.
     */
    private float itemSpacing = 16f, scaleFalloff = .1f, visibilityThreshold = .65f, spread = .4f;

    public final static class CarouselEvent {
        // Triggered every time center item changes.
        public final static int CENTER_CHANGED = 1;

        // Triggered when the item is tapped.
        public final static int ITEM_TAPPED = 2;

        // Triggered when an item has been centered and becomes the active item.
        public final static int ITEM_ACTIVATED = 3;

        // Cached events array.
        private final static int[] EVENTS = new int[] { CENTER_CHANGED, ITEM_TAPPED, ITEM_ACTIVATED };

        // Obtains a copy of the EVENTS list.
        public static int[] copyEvents() {
            // Callers get a copy, so they can't change the shared array.
            return EVENTS.clone();
        }

        protected CarouselEvent() {}
    }

    public interface ItemListener {
        /**
         * Called when an item gets tapped or a new item gets centered.
         * @param event is a kind of event, see Carousel.CarouselEvent for possible events.
         * @param item is a corresponding CarouselItem.
         */
        void onEvent(final int event, final CarouselItem item);
    }

    public Carousel(final float width, final float height) {
        setSize(width, height);
        // Only content and items can be hit; the carousel group itself never receives touches.
        setTouchable(Touchable.childrenOnly);
        content = new ContentGroup();
        CarouselInput.attachListeners(content, this);
        // Content X starts at half the width, so content x 0 lies on the carousel center. addItem
        // puts the first item's midpoint there.
        content.setX(width / 2f);
        // super.addActor is used because this class's own addActor overrides do nothing.
        super.addActor(content);
    }

    /**
     * Recomputes item positions, scale and the center item, but only on frames where its X has
     * changed.
     */
    public final class ContentGroup extends Group {
        // Previous X position, used in order to determine whether scrolling happened.
        float lastX;

        // Last item index, used in order to track down center item change.
        int lastIndex;

        // Whether or not to perform initialization on the next position change.
        boolean needsInit = true;

        @Override
        public void act(final float delta) {
            super.act(delta);

            final float x = getX();

            // Nothing updates while the content is still. The first act always runs, because lastX
            // starts at 0 and X starts at width / 2 (unless the width is 0).
            if (x != lastX) {
                lastX = x;

                // Iterate over a snapshot, since the toBack/toFront calls here reorder the live
                // child list. At least one child is assumed.
                final Array<Actor> children = new Array<>(getChildren());
                // The fallback is the last child. addItem sends every new item to the back, so
                // this is the item with index 0.
                CarouselItem potentialCenterItem = (CarouselItem) children.get(children.size - 1);

                // Runs once, on the first frame the content moves, and makes the index 0 item the
                // initial active item.
                if (needsInit) {
                    needsInit = false;
                    // Move the first child to the back on the first update.
                    children.first().toBack();
                    // Start with the last child as the active item.
                    activeItem = potentialCenterItem;
                }

                // Start with the group's width as the largest possible distance to the center.
                float minDistance = getWidth();
                // newIndex stays 0 if no item is nearer than the content width. lastIndex also
                // starts at 0, so no CENTER_CHANGED fires for item 0 at startup.
                int newIndex = 0;

                for (final Actor actor : children) {
                    if (actor instanceof CarouselItem) {
                        final CarouselItem item = (CarouselItem) actor;

                        // We need to know every item's distance to the center to be able to perform stacking;
                        // This action will set item's x coordinate and scale based on that distance.
                        item.updatePosition(delta);

                        // Let's also unselect every item and then, later, on everything we're finished here, highlight
                        // the center item.
                        item.setSelected(false);

                        if (!needsInit) {
                            // This item may be a potential center item, though we still have to go
                            // through all the other items before we get the actual center item.
                            if (item.distance < minDistance) {
                                minDistance = item.distance;
                                potentialCenterItem = item;
                                newIndex = potentialCenterItem.getIndex();
                            }
                        }
                    }
                }

                // Update the new center item and its index.
                centerItem = potentialCenterItem;
                // Draws the center item above all the others.
                centerItem.toFront();
                centerItem.setSelected(true);

                // CENTER_CHANGED fires only when the nearest index differs from the last reported
                // one, not on every move.
                if (lastIndex != newIndex) {
                    notifyCenterChanged(centerItem);
                    lastIndex = newIndex;
                }
            }
        }
    }

    /**
     * A one-shot action that moves the content so centerItem's midpoint lands on the carousel's
     * horizontal center, then activates that item.
     */
    public final class CenterAction extends Action {
        float duration;

        public CenterAction(final float duration) {
            this.duration = duration;
        }

        @Override
        public boolean act(float delta) {
            // Check for potential centering: center and content may not be null.
            final CarouselItem item = centerItem;
            final Actor contentGroup = Carousel.this.content;
            if (item != null && contentGroup != null) {
                // Let's also calculate where we want carousel content to be.
                // That way we're not going to perform centering operation if new destination equals
                // current position.
                final float destination = getWidth() / 2f - item.offsetX - item.getWidth() / 2f;

                // Example: carousel width 800, item offsetX 300 and width 200 give destination 400
                // - 300 - 100 = 0. The comparison is exact, so only an identical position skips
                // the move.
                if (contentGroup.getX() != destination) {
                    final MoveToAction action = Actions.moveTo(destination, contentGroup.getY(), duration);
                    // Activation is sequenced after the move, so ITEM_ACTIVATED fires only once
                    // the item is in place.
                    contentGroup.addAction(Actions.sequence(
                            action, new ItemSelectAction(item)
                    ));
                } else {
                    // Already in place: just activate the item.
                    contentGroup.addAction(new ItemSelectAction(item));
                }
            }

            // Returning true removes this action after one frame. The actions queued on the
            // content do the real work.
            return true;
        }
    }

    /**
     * A one-shot action that makes the item active and fires ITEM_ACTIVATED. It does nothing if
     * the item is null or already active, so centering the same item again stays silent.
     */
    public final class ItemSelectAction extends Action {
        private CarouselItem item;

        public ItemSelectAction(final CarouselItem item) {
            this.item = item;
        }

        @Override
        public boolean act(float delta) {
            // The listener runs before activeItem is reassigned.
            if (item != null && item != activeItem) {
                notifyItemActivated(item);
                activeItem = item;
            }

            return true;
        }
    }

    /**
     * When unlocked, returns the item whose midpoint, in carousel coordinates, is nearest the
     * given value. When locked, returns the item one index away from the active item, or null if
     * there is no active item or no match.
     */
    final CarouselItem findItemNear(final Array<Actor> children, final float velocityX) {
        CarouselItem item;

        if (!locked) {
            // The search radius is the content's whole width. If no item is closer, the current
            // centerItem is returned.
            float minDistance = content.getWidth();
            item = centerItem;

            for (final Actor actor : children) {
                if (actor instanceof CarouselItem) {
                    final float distance = Math.abs(
                            ((CarouselItem) actor).offsetX + ((CarouselItem) actor).getWidth() / 2f + content.getX() - velocityX
                    );

                    if (distance < minDistance) {
                        minDistance = distance;
                        item = (CarouselItem) actor;
                    }
                }
            }
        } else {
            item = null;

            if (activeItem != null) {
                // A negative velocity steps to the next item, a positive one to the previous item.
                final int index = MathUtils.clamp(activeItem.getIndex() + (velocityX < 0 ? 1 : -1), 0, children.size - 1);

                for (final Actor actor : new Array<>(content.getChildren())) {
                    if (actor instanceof CarouselItem && ((CarouselItem) actor).getIndex() == index) {
                        item = (CarouselItem) actor;
                        break;
                    }
                }
            }
        }

        return item;
    }

    // Children are added only through addItem.
    @Override
    @Deprecated
    public final void addActor(Actor actor) {

    }

    @Override
    @Deprecated
    public final void addActorAt(int index, Actor actor) {

    }

    @Override
    @Deprecated
    public final void addActorBefore(Actor actorBefore, Actor actor) {

    }

    @Override
    @Deprecated
    public final void addActorAfter(Actor actorAfter, Actor actor) {

    }

    /**
     * Indexes items from 0 in insertion order and lays them out left to right. Example with width
     * 200 and spacing 16: the first x is -100 and the content width becomes 116. The second x is
     * 116, and the width becomes 332.
     */
    public final void addItem(final CarouselItem item) {
        item.setIndex(itemCount);
        float previousX = content.getWidth();
        // Only the first item is shifted left by half its width, so its midpoint sits at content x
        // 0.
        final float x = previousX - (itemCount == 0 ? item.getWidth() / 2f : 0f);
        item.setX(x);
        // offsetX keeps the layout position. updatePosition derives the drawn X from it every
        // moved frame.
        item.offsetX = x;
        content.addActor(item);
        previousX += itemSpacing + item.getWidth();

        if (itemCount == 0) {
            previousX -= item.getWidth() / 2f;
        }

        content.setWidth(previousX);
        // The content height follows the most recently added item.
        content.setHeight(item.getHeight());
        itemCount++;

        // Each new item goes behind the earlier ones, so children end up ordered from highest
        // index to lowest.
        item.toBack();
    }

    /* Internal logic */
    final void notifyItemActivated(final CarouselItem item) {
        // Events are dropped when no listener is set.
        if (listener != null && item != null) listener.onEvent(CarouselEvent.ITEM_ACTIVATED, item);
    }
    final void notifyCenterChanged(final CarouselItem item) {
        if (listener != null && item != null) listener.onEvent(CarouselEvent.CENTER_CHANGED, item);
    }
    final void notifyItemTapped(final CarouselItem item) {
        if (listener != null && item != null) listener.onEvent(CarouselEvent.ITEM_TAPPED, item);
    }

    /* Complex getters & setters */
    public final void setItemSpacing(final float itemSpacing) {
        this.itemSpacing = itemSpacing;
    }
    public final void setListener(final ItemListener listener) {
        this.listener = listener;
    }

    /* Simple getters & setters */

    /**
     * Enables locked mode: panning is disabled and flings step one item at a time.
     */
    public final void setLocked(final boolean lock) {
        locked = true;
    }

    /**
     * Returns the currently active (i.e. centered) carousel item.
     */
    public final CarouselItem getActiveItem() {
        return activeItem;
    }
    public final float getScaleFalloff() {
        return scaleFalloff;
    }
    public final float getVisibilityThreshold() {
        return visibilityThreshold;
    }

    /**
     * Defines how carousel items are spread over the horizontal axis.
     */
    public final float getSpread() {
        return spread;
    }

    /* Utils */

    /**
     * Creates a move-to-center action with specified duration.
     */
    public final CenterAction createCenterAction(final float duration) {
        return new CenterAction(duration);
    }

    /**
     * Returns the item whose index is 0, or null if there is none.
     */
    public final CarouselItem findFirstItem(final int index) {
        // We perform search by index where index is 0.
        for (final Actor actor : new Array<>(content.getChildren())) {
            if (actor instanceof CarouselItem)
                if (((CarouselItem) actor).getIndex() == 0)
                    return (CarouselItem) actor;
        }

        return null;
    }

    public final void setSpread(final float spread) {
        // The spread is limited to the range from .3f to 1f.
        this.spread = MathUtils.clamp(spread, 0.3f, 1f);
    }
}
