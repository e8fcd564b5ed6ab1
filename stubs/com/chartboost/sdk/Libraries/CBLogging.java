// Stand-in for the Chartboost SDK's logging levels.
package com.chartboost.sdk.Libraries;

public final class CBLogging {

    public enum Level {
        ALL
    }
}
