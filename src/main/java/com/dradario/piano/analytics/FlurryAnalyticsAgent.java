/*
 * Routes analytics to the Flurry agent and tags every event with the current session from
 * PianoSettings. init() turns on event logging and uncaught-exception capture, then starts Flurry
 * with the key from the flurry_id string resource; it does nothing if the context is gone. Each
 * tracking method passes its name and the map from withSession straight to FlurryAgent, so timed
 * events can be started here and ended through endTimedEvent.
 */
package com.dradario.piano.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.dradario.analytics.AnalyticsAgent;
import com.dradario.christmas.piano.R;
import com.dradario.piano.PianoSettings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class FlurryAnalyticsAgent implements AnalyticsAgent {

    private WeakReference<Context> contextRef;

    private PianoSettings settings;


    public FlurryAnalyticsAgent(final Context context, final PianoSettings settings) {
        this.contextRef = new WeakReference<>(context);
        this.settings = settings;
    }


    @Override
    public void init() {
        if (this.contextRef.get() != null) {
            FlurryAgent.setLogEvents(true);
            FlurryAgent.setCaptureUncaughtExceptions(true);
            FlurryAgent.init(this.contextRef.get(), this.contextRef.get().getString(R.string.flurry_id));
        }
    }


    @Override
    public void trackEvent(final String event) {
        FlurryAgent.logEvent(event, this.withSession(null));
    }


    @Override
    public void trackTimedEvent(final String event, boolean timed) {
        FlurryAgent.logEvent(event, this.withSession(null), timed);
    }


    @Override
    public void trackEventWithParams(final String event, final Map<String, String> params) {
        FlurryAgent.logEvent(event, this.withSession(params));
    }


    @Override
    public void endTimedEvent(final String event) {
        FlurryAgent.endTimedEvent(event, this.withSession(null));
    }


    @Override
    public void trackScreen(final String screen) {
        FlurryAgent.logEvent(screen, this.withSession(null));
    }


    /**
     * Adds a "session" entry holding settings.getSession() as text. A null map becomes a new
     * HashMap, but a map that is passed in is changed in place and returned, so the caller's own
     * map gains the key.
     */
    private Map<String, String> withSession(final Map<String, String> map) {
        Map<String, String> ret = map;

        if (ret == null) {
            ret = new HashMap<>();
        }

        ret.put("session", String.valueOf(this.settings.getSession()));
        return ret;
    }
}
