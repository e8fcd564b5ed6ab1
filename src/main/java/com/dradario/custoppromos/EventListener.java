/*
 * A callback interface that takes a single EventKey per call.
 */
package com.dradario.custoppromos;

public interface EventListener {
	void onEvent(final EventKey event);
}
