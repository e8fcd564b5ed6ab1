// Stand-in for the Chartboost SDK's errors.
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }

    public enum CBClickError {
    }
}
