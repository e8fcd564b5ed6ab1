/*
 * Static fan-out over analytics agents. init stores the given agents and calls init on each, and
 * every tracking method passes its arguments to all agents in order. init must run first: agents
 * stays null until then, and any tracking call before it throws NullPointerException.
 */
package com.dradario.analytics;

import com.badlogic.gdx.utils.Array;

import java.util.Map;

public final class AnalyticsManager 
{
	private static Array<AnalyticsAgent> agents;
	
	public static void init(AnalyticsAgent... analyticsAgents) 
	{
		// Only a null array is rejected; init() with no arguments gives an empty list, so later
		// calls do nothing.
		if (analyticsAgents == null) throw new NullPointerException("At least one agent should be added");
		
		agents = new Array<AnalyticsAgent>(analyticsAgents);
			
		for (int i = 0; i < agents.size; i++)
		{			
			agents.get(i).init();
		}	
	}
	
	public static void trackEvent(String eventName )
	{
		for (int i = 0; i < agents.size; i++)
		{			
			agents.get(i).trackEvent(eventName);
		}
	}
	
	public static void endTimedEvent(String eventName)
	{
		for (int i = 0; i < agents.size; i++)
		{			
			agents.get(i).endTimedEvent(eventName);
		}
	}
	
	public static void trackTimedEvent(String eventName, boolean startTimer)
	{
		for (int i = 0; i < agents.size; i++)
		{			
			agents.get(i).trackTimedEvent(eventName, startTimer);
		}
	}
	public static void trackEventWithParams(String eventName, Map<String, String> params)
	{					
		for (int i = 0; i < agents.size; i++)
		{			
			agents.get(i).trackEventWithParams(eventName, params);
		}
	}
	
	
	public static void trackScreen(String screenName)
	{
		for (int i = 0; i < agents.size; i++)
		{			
			agents.get(i).trackScreen(screenName);
		}
	}

}
