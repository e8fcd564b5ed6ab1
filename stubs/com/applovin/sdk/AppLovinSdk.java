// Stand-in for the AppLovin SDK: an ad load answers with an ad received (or error 204, no fill,
// when noFill is set), on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {

    /** Stand-in switch: when set, the network has no ad. */
    public static boolean noFill;

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AppLovinAdService adService = new AppLovinAdService();

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk();
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
