package com.dradario.custoppromos.d;

import android.content.Context;

/**
 * Source of promo descriptions
 */
public interface PromoLoader {

    /**
     * Loads promos and reports them to the listener
     */
    void loadPromos(Context context, PromoLoadListener listener);
}
