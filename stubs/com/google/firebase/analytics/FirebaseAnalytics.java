// Stand-in for Firebase Analytics: sends nothing; each event goes to the Android log (tag
// "FirebaseAnalytics").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String event, Bundle params) {
        Log.i("FirebaseAnalytics", event + " " + params);
    }
}
