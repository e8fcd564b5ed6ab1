/*
 * Checks that scrolling a three-item Carousel past its end settles on the last item, centres it at
 * full scale and notifies the selection listener only once, when motion stops. The items are 320
 * wide in a carousel 1136 wide, and each shows a 200 by 200 drawable.
 */
package com.dradario.gdx.scene.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class CarouselTest {

    @Test
    public void scrollSelectsClampedItemAndReportsItOnceAtRest() {
        Carousel carousel = new Carousel();
        carousel.setItemCount(3);
        carousel.setPager(new CarouselPager(3));
        carousel.setWidth(1136);
        carousel.addActor(carousel.getItemsGroup());
        BaseDrawable d = new BaseDrawable();
        d.setMinWidth(200);
        d.setMinHeight(200);
        // Each item is added at its index with a width of 320, the width the centring check below
        // relies on.
        for (int i = 0; i < 3; i++) carousel.addItem(new CarouselItem(new Image(d)), i, 320);
        final Array<CarouselItem> reported = new Array<>();
        carousel.setSelectionListener(new CarouselItem.SelectionListener() {
            @Override
            public void onItemSelected(CarouselItem item) {
                reported.add(item);
            }
        });
        assertEquals(0, carousel.getSelectedItem().getIndex());

        // Index 5 is past the last item, so the selection clamps to index 2.
        carousel.scrollTo(5);
        carousel.act(.1f);
        assertTrue(carousel.getItemsGroup().isMoving());
        // Nothing is reported while the items group is still moving.
        assertEquals(0, reported.size);
        for (int i = 0; i < 10; i++) carousel.act(.1f);
        assertFalse(carousel.getItemsGroup().isMoving());
        assertEquals(2, carousel.getSelectedItem().getIndex());
        assertEquals(1, reported.size);
        assertSame(carousel.getSelectedItem(), reported.first());
        // The selected item is centred, at full size.
        assertEquals(1136 / 2f, carousel.getItemsGroup().getX() + 2 * 320 + 160, .01f);
        assertEquals(1f, reported.first().image.getScaleX(), .001f);

        // Scrolling to the item already selected adds no report.
        carousel.scrollTo(2);
        for (int i = 0; i < 10; i++) carousel.act(.1f);
        assertEquals(1, reported.size);
    }
}
