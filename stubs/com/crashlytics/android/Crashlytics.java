// Stand-in for the Crashlytics crash reporting kit (Fabric): reports nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static final class Builder {

        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
