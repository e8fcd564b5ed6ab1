// Stand-in for Google Play services' "not available" exception.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
