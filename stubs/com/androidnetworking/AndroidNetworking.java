// Stand-in for Fast Android Networking (com.androidnetworking), obfuscated spelling of its calls:
// a(url) = get(url). Requests really run, through HttpURLConnection and org.json.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
    }

    /** A GET request to url. */
    public static ANRequest.GetRequestBuilder a(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
