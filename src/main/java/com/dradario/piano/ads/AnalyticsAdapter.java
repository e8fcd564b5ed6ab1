/*
 * Implements the analytics agent interface by sending every tracking call, whatever its kind, to
 * the activity as one event keyed by the label. Timing flags and parameter maps are dropped, and
 * init does nothing.
 */
package com.dradario.piano.ads;

import android.app.Activity;

import com.dradario.analytics.AnalyticsAgent;
import com.dradario.custoppromos.EventKey;
import com.dradario.custoppromos.EventListener;

import java.util.Map;

public final class AnalyticsAdapter<T extends Activity & EventListener> implements AnalyticsAgent {

    private T activity;

    public AnalyticsAdapter(T activity) {
        this.activity = activity;
    }

    @Override
    public final void init() {
    }

    @Override
    public final void trackEvent(String label) {
        endTimedEvent(label);
    }

    @Override
    public final void trackTimedEvent(String label, boolean timed) {
        endTimedEvent(label);
    }

    @Override
    public final void trackEventWithParams(String label, Map<String, String> map) {
        endTimedEvent(label);
    }

    /**
     * Every other tracking method routes here, so each call ends as exactly one onEvent with
     * EventKey.of(label).
     */
    @Override
    public final void endTimedEvent(String label) {
        activity.onEvent(EventKey.of(label));
    }

    @Override
    public final void trackScreen(String label) {
        endTimedEvent(label);
    }

}
