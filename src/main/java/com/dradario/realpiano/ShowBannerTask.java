/*
 * Runnable that FreeActivity.transform runs on the UI thread for command 100. When an ad rotator
 * exists, it shows a banner built from bannerRequest's colour settings.
 */
package com.dradario.realpiano;

final class ShowBannerTask implements Runnable {
    private final FreeActivity activity;

    private ShowBannerTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new ShowBannerTask(activity);
    }

    @Override
    public final void run() {
        if (this.activity.advt != null) {
            this.activity.advt.showBanner(FreeActivity.bannerRequest());
        }

    }
}
