// Stand-in for Google Mobile Ads' (AdMob) banner size.
package com.google.android.gms.ads;

public final class AdSize {

    /** 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize();
    /** Full width, height by screen size. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
