package com.dradario.gdx.scene.carousel;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * A horizontal row of equal slots in one items group that scrolls. The pager holds the selected
 * slot; the group is moved to centre it, and once it is there the selection listener hears of the
 * item if it differs from the one last reported. The first item starts selected and is not reported.
 */
public class Carousel extends Group {
    private final ItemsGroup itemsGroup = new ItemsGroup();
    private final Array<CarouselItem> items = new Array<>();
    private CarouselPager pager;
    private CarouselItem.SelectionListener selectionListener;
    private float slotSize;
    private int reportedIndex;

    /**
     * The group the items sit in. It is moving while a finger drags it or a scroll runs.
     */
    public static final class ItemsGroup extends Group {
        boolean dragging;

        public boolean isMoving() {
            return dragging || hasActions();
        }
    }

    public void setItemCount(int count) {
        items.setSize(count);
    }

    public void setPager(CarouselPager pager) {
        this.pager = pager;
    }

    public ItemsGroup getItemsGroup() {
        return itemsGroup;
    }

    /**
     * Puts the item in slot index, slots being size wide, and keeps the selected slot centred.
     */
    public void addItem(CarouselItem item, int index, float size) {
        slotSize = size;
        item.carousel = this;
        item.index = index;
        item.setX(index * size + (size - item.getWidth()) * .5f + item.offset);
        items.set(index, item);
        itemsGroup.addActor(item);
        itemsGroup.setX(slotX(pager.getPage()));
    }

    public void setSelectionListener(CarouselItem.SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public CarouselItem getSelectedItem() {
        return items.get(pager.getPage());
    }

    /**
     * Scrolls to the slot index (clamped to the slots there are) and reports its item when there.
     */
    public void scrollTo(int index) {
        final int page = pager.setPage(index);
        itemsGroup.clearActions();
        itemsGroup.addAction(Actions.sequence(
                Actions.moveTo(slotX(page), itemsGroup.getY(), .3f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (page != reportedIndex) {
                            reportedIndex = page;
                            if (selectionListener != null) selectionListener.onItemSelected(items.get(page));
                        }
                    }
                })));
    }

    /**
     * The slot whose centre is nearest the carousel's centre.
     */
    int getNearestIndex() {
        return Math.round((getWidth() * .5f - itemsGroup.getX()) / slotSize - .5f);
    }

    float getSlotSize() {
        return slotSize;
    }

    /**
     * The items group x that centres slot index.
     */
    private float slotX(int index) {
        return getWidth() * .5f - (index + .5f) * slotSize;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        for (int i = 0; i < items.size; i++) {
            if (items.get(i) != null) items.get(i).updateScale(delta);
        }
    }
}
