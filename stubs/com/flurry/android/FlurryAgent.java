// Stand-in for the Flurry analytics SDK: sends nothing; each event goes to the Android log (tag
// "FlurryAgent").
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    /**
     * Ignores the key and starts nothing, unlike the real Flurry agent, which sets up analytics
     * sessions with it.
     */
    public static void init(Context context, String apiKey) {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void logEvent(String event, Map<String, String> params, boolean timed) {
        Log.i(TAG, event + " " + params + (timed ? " timed" : ""));
    }

    public static void endTimedEvent(String event, Map<String, String> params) {
        Log.i(TAG, "end " + event + " " + params);
    }
}
