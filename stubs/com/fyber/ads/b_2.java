// Stand-in for the Fyber SDK's ad format, obfuscated spelling.
package com.fyber.ads;

import android.content.Intent;

public enum b_2 {
    INTERSTITIAL, REWARDED_VIDEO;

    /** The Intent extra that names the format of an ad's Intent. */
    public static final String EXTRA = "AD_FORMAT";

    /** The format of an ad's Intent. */
    public static b_2 a(Intent intent) {
        return (b_2) intent.getSerializableExtra(EXTRA);
    }
}
