/*
 * Holds an event name, an impression index and the ImpressionComparator that goes with them in
 * final fields set once by the constructor, and has a toString that lists all three.
 */
package com.dradario.custoppromos;

public final class PromoEventHandler {

	public final PromoTypes.ImpressionComparator mEventComparator;
	public final String mEvent;
	public final int mImpressionIndex;

	public PromoEventHandler(String handlerEvent, int handlerImpressionIndex, PromoTypes.ImpressionComparator handlerComparator) {
		mEventComparator = handlerComparator;
		mEvent = handlerEvent;
		mImpressionIndex = handlerImpressionIndex;
	}

	@Override
	public final String toString() {
		return "PromoEventHandler{" +
				"mEventComparator=" + mEventComparator +
				", mEvent=" + mEvent +
				", mImpressionIndex=" + mImpressionIndex +
				'}';
	}
}
