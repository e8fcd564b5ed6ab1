package com.dradario.custoppromos;

/**
 * Takes an EventKey, so PromoEvent values and free-form names both fit.
 */
public interface EventListener2 {
	void onEvent(final EventKey event);
}
