/*
 * Reasons passed to listeners when an ad fails to load or show; BaseAd reports NOT_ACTIVE for
 * disabled ads.
 */
package com.dradario.android.advt;

public enum AdError {
    UNKNOWN_ERROR,
    INTERNAL_ERROR,
    REQUEST_ERROR,
    NETWORK_ERROR,
    NO_FILL,
    NOT_ACTIVE
}
