// Stand-in for Google Mobile Ads' (AdMob) banner size.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    /** 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize(50);
    /** Full width, height by screen size. */
    public static final AdSize SMART_BANNER = new AdSize(0);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = height;
        if (dp == 0) {
            float screenDp = metrics.heightPixels / metrics.density;
            dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(dp * metrics.density);
    }
}
