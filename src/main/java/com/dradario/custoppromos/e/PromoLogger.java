/*
 * Process-wide event logger: each event is written to the Android log with its parameter values
 * and, when a sink is set, passed on to it. setSink replaces the instance, so getInstance returns
 * the new sink afterwards. params must be non-null.
 */
package com.dradario.custoppromos.e;

import android.util.Log;

import java.util.Map;

public final class PromoLogger implements LogSink {

    private LogSink sink;
    private static PromoLogger instance;

    public static void setSink(LogSink sink) {
        instance = new PromoLogger(sink);
    }

    public static PromoLogger getInstance() {
        if (instance == null) {
            instance = new PromoLogger(null);
        }
        return instance;
    }

    private PromoLogger(LogSink sink) {
        this.sink = sink;
    }

    @Override
    public final void logEvent(String event, Map<String, String> params) {
        Log.d("PromoLogger", "TAG:" + event + " PARAMS: " + params.values());
        if (sink != null) {
            sink.logEvent(event, params);
        }
    }
}
