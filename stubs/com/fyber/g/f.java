// Stand-in for the Fyber SDK's request callback, obfuscated spelling.
package com.fyber.g;

import android.content.Intent;

public interface f {

    /** An ad is available: start this Intent for result to show it. */
    void a(Intent intent);

    /** No ad of this format is available. */
    void a(com.fyber.ads.b_2 format);

    /** The request failed. */
    void a(g error);
}
