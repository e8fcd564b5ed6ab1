// Stand-in for an asynchronous HTTP client (AsyncHttpClient), obfuscated spelling: a(context, url,
// params, handler) = get. The GET really runs, through HttpURLConnection, on a thread of its own; a
// JSON object answer reaches the handler on the main thread. A failure is only logged, as the
// client's JSON handler does by default.
package com.c.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class a_2 {

    public a_2() {
    }

    /** GET url; params (the callers pass null) are not sent. */
    public void a(Context context, final String url, Object params, final f handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(get(url));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            handler.a(response);
                        }
                    });
                } catch (Exception e) {
                    Log.w("AsyncHttpClient", "GET " + url + " failed", e);
                }
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
