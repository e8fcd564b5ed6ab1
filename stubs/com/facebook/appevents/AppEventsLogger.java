// Stand-in for the Facebook SDK's app events logger: sends nothing; each event goes to the Android
// log (tag "AppEventsLogger").
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String event, Bundle params) {
        Log.i("AppEventsLogger", event + " " + params);
    }
}
