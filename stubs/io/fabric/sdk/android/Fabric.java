// Stand-in for the Fabric SDK's start: starts no kit.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
