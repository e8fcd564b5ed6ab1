/*
 * Runnable that FreeActivity.transform runs on the UI thread for command 101. When an ad rotator
 * exists, it calls showBanners() on it with no banner request.
 */
package com.dradario.realpiano;

final class HideBannerTask implements Runnable {
    private final FreeActivity activity;

    private HideBannerTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new HideBannerTask(activity);
    }

    @Override
    public final void run() {
        if (this.activity.advt != null) {
            this.activity.advt.showBanners();
        }
    }
}
