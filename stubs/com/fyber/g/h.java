// Stand-in for the Fyber SDK's ad requester, obfuscated spelling. A request is answered on the main
// thread: by default with an Intent for the stand-in ad Activity (fyber.AdActivity), which returns
// RESULT_OK with the extras of that Intent; with fill set to false, with "no fill".
package com.fyber.g;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

public class h {

    /** Whether requests are filled with an ad (the default) or answered "no fill". */
    public static volatile boolean fill = true;

    private final f callback;
    private final com.fyber.ads.b_2 format;
    private final String resultKey;
    private final Serializable resultValue;

    h(f callback, com.fyber.ads.b_2 format, String resultKey, Serializable resultValue) {
        this.callback = callback;
        this.format = format;
        this.resultKey = resultKey;
        this.resultValue = resultValue;
    }

    /** Requests an ad. */
    public void a(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    callback.a(new Intent(context, fyber.AdActivity.class)
                            .putExtra(com.fyber.ads.b_2.EXTRA, format)
                            .putExtra(resultKey, resultValue));
                } else {
                    callback.a(format);
                }
            }
        });
    }
}
