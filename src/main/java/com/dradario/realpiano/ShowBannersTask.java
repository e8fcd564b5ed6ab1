package com.dradario.realpiano;

final class ShowBannersTask implements Runnable {
    private final FreeActivity activity;

    private ShowBannersTask(final FreeActivity activity) {
        this.activity = activity;
    }

    public static Runnable of(final FreeActivity activity) {
        return new ShowBannersTask(activity);
    }

    @Override
    public final void run() {
        // Does nothing when no ad rotator was set up.
        if (this.activity.advt != null) {
            this.activity.advt.showBanners();
        }
    }
}
