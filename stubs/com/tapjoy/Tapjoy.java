// Stand-in for the Tapjoy SDK: connecting always succeeds (the listener hears onConnectSuccess on
// the main thread); session calls do nothing.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {

    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                                  final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnectSuccess();
                }
            }
        });
        return true;
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
