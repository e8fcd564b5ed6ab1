// Stand-in for Fast Android Networking's request (com.androidnetworking), obfuscated spelling of
// its calls: builder a() = build(), a(listener) = getAsJSONObject(listener). The GET runs on a
// thread of its own; the listener hears the parsed JSON object, or the error, on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Each GET runs on a new thread through HttpURLConnection, not the library's OkHttp, and a non-2xx
 * status becomes a plain IOException, so the ANError delivered on the main thread lacks the
 * response code and body that the library's ANError carries.
 */
public final class ANRequest {

    private final String url;

    private ANRequest(String url) {
        this.url = url;
    }

    public void a(final JSONObjectRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Handler main = new Handler(Looper.getMainLooper());
                try {
                    final JSONObject response = new JSONObject(get(url));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ANError(e));
                        }
                    });
                }
            }
        }).start();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static final class GetRequestBuilder {

        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest a() {
            return new ANRequest(url);
        }
    }
}
