/*
 * Sends app events to the Facebook SDK logger through the shared analytics interface. init() must
 * run first because it builds the logger from the context. Until then, or if the context has
 * already been collected, logBundle drops every event silently. Plain events and screens go out
 * with an empty Bundle, parameterised events carry each map entry as a string, and timed events
 * are ignored.
 */
package com.dradario.piano.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.dradario.analytics.AnalyticsAgent;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class FacebookAnalyticsAgent implements AnalyticsAgent {

    /**
     * Held weakly so the agent does not keep the context alive; only init() reads it.
     */
    WeakReference<Context> contextRef;

    AppEventsLogger logger;


    public FacebookAnalyticsAgent(final Context context) {
        this.contextRef = new WeakReference<>(context);
    }


    @Override
    public void init() {
        if (this.contextRef.get() != null) {
            this.logger = AppEventsLogger.newLogger(this.contextRef.get());
        }
    }


    private void logBundle(final String key, final Bundle bundle) {
        if (this.logger != null) {
            this.logger.logEvent(key, bundle);
        }
    }


    @Override
    public void trackEvent(final String event) {
        this.endTimedEvent(event);
    }


    @Override
    public void trackTimedEvent(final String event, boolean timed) {
        // empty
    }


    @Override
    public void trackEventWithParams(final String event, final Map<String, String> params) {
        final Bundle bundle = new Bundle();
        if (params != null) {
            for (final String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
        }
        this.logBundle(event, bundle);
    }


    @Override
    public void endTimedEvent(final String event) {
        this.logBundle(event, new Bundle());
    }


    @Override
    public void trackScreen(final String screen) {
        this.endTimedEvent(screen);
    }
}
