/*
 * Runnable that FreeActivity.transform runs on the UI thread for command 102. When an ad rotator
 * exists, it calls hideBanners() on it.
 */
package com.dradario.realpiano;

final class ResumeAdTask implements Runnable {
    private final FreeActivity activity;

    private ResumeAdTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new ResumeAdTask(activity);
    }

    @Override
    public final void run() {
        if (this.activity.advt != null) {
            this.activity.advt.hideBanners();
        }

    }
}
