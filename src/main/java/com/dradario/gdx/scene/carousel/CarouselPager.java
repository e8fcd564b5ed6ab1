package com.dradario.gdx.scene.carousel;

import com.badlogic.gdx.math.MathUtils;

/**
 * The selected page of a carousel with a fixed number of pages.
 */
public class CarouselPager {
    private final int count;
    private int page;

    public CarouselPager(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    /**
     * Clamps page to 0..count-1 and returns the page set.
     */
    public int setPage(int page) {
        this.page = MathUtils.clamp(page, 0, count - 1);
        return this.page;
    }
}
