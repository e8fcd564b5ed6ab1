/*
 * Banner base that tracks its view's measured size and reports height changes. Showing a banner
 * makes it visible and, like a finished load, schedules one measurement on the view's next
 * pre-draw. Hiding sets the view to GONE and the size to 0 by 0. SizeUpdater reads the view's
 * width and height and clamps negative values to 0. setSize then calls the SizeListener only when
 * either value differs from the stored one.
 */
package com.dradario.android.advt;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Universal banner implementation for banner views
 *
 * @param <T> banner object type
 */
public abstract class BannerAd<T extends View> extends BaseAd<T> {

    private BannerAd<T>.SizeUpdater sizeUpdater = new SizeUpdater();
    private SizeListener sizeListener;

    protected int width, height;
    protected int defaultVisibility = AdvtFormat.DEFAULT;

    public BannerAd(Activity activity) {
        super(activity);
    }

    public interface SizeListener {

        void onSizeChanged(int height);

    }

    @Override
    public final void show(final Activity activity) {
        view.setVisibility(View.VISIBLE);
        view.invalidate();
        scheduleSizeUpdate();
    }

    public final void hide() {
        view.setVisibility(View.GONE);
        setSize(0, 0);
    }

    @Override
    protected void notifyLoaded() {
        super.notifyLoaded();
        scheduleSizeUpdate();
    }

    private void scheduleSizeUpdate() {
        // Captured in locals, so the listener works on the view and updater current when it was
        // scheduled.
        final View target = view;
        final BannerAd<T>.SizeUpdater updater = sizeUpdater;
        if (target != null) {
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (updater != null) updater.run();
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    private void setSize(int width, int height) {
        // Going from 320 by 50 to 320 by 0 reports height 0 once; setting 0 by 0 a second time
        // reports nothing.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            if (sizeListener != null)
                sizeListener.onSizeChanged(height);
        }
    }

    private final class SizeUpdater implements Runnable {
        @Override
        public final void run() {
            final View view = getAd();
            if (view != null) {
                int width, height;
                width = view.getWidth();
                if (width <= 0) width = 0;
                height = view.getHeight();
                if (height <= 0) height = 0;

                setSize(width, height);
            }
        }
    }
}
