/*
 * Uses the base show and event checks unchanged, for any promo data.
 */
package com.dradario.custoppromos.f;

import com.dradario.custoppromos.model.PromoData;

public final class SimplePromoHandler extends PromoHandler<PromoData> {
	public SimplePromoHandler(PromoData data, PromoListener listener) {
		super(data, listener);
	}
}
