package com.dradario;

import com.dradario.analytics.AnalyticsManager;

import java.util.Map;

/**
 * A promo log event, posted to the render thread by PianoAndroidApplication, that hands the event
 * and its parameters to the analytics agents when run.
 */
final class PromoEventTask implements Runnable {
    private final String eventName;
    private final Map<String, String> params;

    private PromoEventTask(String eventName, Map<String, String> params) {
        this.eventName = eventName;
        this.params = params;
    }

    public static Runnable create(String eventName, Map<String, String> params) {
        return new PromoEventTask(eventName, params);
    }

    @Override
    public void run() {
        AnalyticsManager.trackEventWithParams(eventName, params);
    }
}
