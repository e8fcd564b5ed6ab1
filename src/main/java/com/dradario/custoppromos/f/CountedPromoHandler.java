/*
 * Calls rotate on the promo before each display, so impression logging and the action handler run
 * after it.
 */
package com.dradario.custoppromos.f;

import android.app.Activity;

import com.dradario.custoppromos.model.RotatingPromo;

public class CountedPromoHandler<T extends RotatingPromo> extends PromoHandler<T> {

    CountedPromoHandler(T promo, PromoListener listener) {
        super(promo, listener);
    }

    @Override
    public void show(Activity activity) {
        promo.rotate();
        super.show(activity);
    }
}
