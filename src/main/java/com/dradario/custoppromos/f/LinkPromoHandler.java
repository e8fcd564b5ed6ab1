/*
 * Shows a scheme promo with the same alert dialog, clicks limit and callbacks as
 * AlertPromoHandler.
 */
package com.dradario.custoppromos.f;

import com.dradario.custoppromos.model.SchemePromo;

public final class LinkPromoHandler extends AlertPromoHandler {
    public LinkPromoHandler(SchemePromo promo, PromoListener listener) {
        super(promo, listener);
    }
}
