/*
 * Sends app events to Firebase Analytics through the shared analytics interface. Every tracking
 * call ends in logBundle, which does nothing until init() has fetched the Firebase instance from a
 * context that is still alive. trackEvent, trackScreen and endTimedEvent send the name with an
 * empty Bundle, trackEventWithParams copies each map entry in as a string, and trackTimedEvent has
 * no effect.
 */
package com.dradario.piano.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradario.analytics.AnalyticsAgent;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class FirebaseAnalyticsAgent implements AnalyticsAgent {

    WeakReference<Context> contextRef;

    FirebaseAnalytics firebase;


    public FirebaseAnalyticsAgent(final Context context) {
        this.contextRef = new WeakReference<>(context);
    }


    @Override
    public void init() {
        if (this.contextRef.get() != null) {
            this.firebase = FirebaseAnalytics.getInstance(this.contextRef.get());
        }
    }


    private void logBundle(final String key, final Bundle bundle) {
        if (this.firebase != null) {
            this.firebase.logEvent(key, bundle);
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
            // A null map still logs the event, just with no parameters; each value is stored under
            // its own key with putString.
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
