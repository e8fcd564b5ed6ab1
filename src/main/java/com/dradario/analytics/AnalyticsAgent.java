/*
 * Contract for one analytics back end; AnalyticsManager forwards each of its calls to every
 * registered agent.
 */
package com.dradario.analytics;

import java.util.Map;

public interface AnalyticsAgent 
{
	void init();
	void trackEvent(String eventName);	
	void endTimedEvent(String eventName);
	void trackTimedEvent(String eventName, boolean startTimer);
	void trackEventWithParams(String eventName, Map<String, String> params);
	void trackScreen(String screenName);
}
