package com.dradario.android.advt;

import android.app.Activity;

/**
 * Base class for ads that are not shown automatically.
 * @param <T> type of the ad view
 */
public abstract class BaseAdvt<T> extends BaseAd<T> {

    /**
     * Only passes the activity on to BaseAd.
     */
    public BaseAdvt(Activity activity) {
        super(activity);
    }

    /**
     * Always false: ads of this type wait for an explicit show.
     */
    protected boolean shouldAutoShow() {
        return false;
    }

    /**
     * True for ads that pay out virtual currency.
     */
    protected boolean isVcsEnabled() {
        return false;
    }

    /**
     * True between a successful load and the show.
     */
    public boolean isLoading() {
        return loading;
    }

}
