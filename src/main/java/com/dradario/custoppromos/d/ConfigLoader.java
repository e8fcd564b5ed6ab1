/*
 * Fetches the promo configuration as JSON from a URL built once per game and reports its "promos"
 * array to a PromoLoadListener as a list of JSON objects. A successful response is reported
 * directly and also saved as "promos.json" in file cache storage. When the device is offline, the
 * request fails or the response can't be parsed, the loader falls back to that cached file and
 * then to the bundled asset "data/promos.json".
 */
package com.dradario.custoppromos.d;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dradario.custoppromos.Functions;
import com.dradario.custoppromos.PromoManager;
import com.dradario.custoppromos.cache.CacheStorage;
import com.dradario.custoppromos.cache.FileCacheStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader implements PromoLoader {

    /**
     * Created on the first loadPromos call, since it needs a Context. loadFromCacheOrDefault
     * relies on it being set and is only reached through loadPromos.
     */
    private CacheStorage cacheStore;
    private String configUrl;

    /**
     * With gameId "abc" the URL ends in "abc_android.json", or "dev/abc_android.json" in dev mode.
     * Dev mode is read only here, so a later change does not affect this loader.
     * The system property "promos.config.url" replaces the server part.
     */
    public ConfigLoader(String gameId) {
        StringBuilder builder = new StringBuilder(System.getProperty("promos.config.url", "https://config.promos.example/v1/"));

        if (PromoManager.isDevMode()) {
            builder.append("dev/");
        }

        builder.append(gameId).append("_android.json");

        configUrl = builder.toString();
    }

    @Override
    public final void loadPromos(final Context context, final PromoLoadListener listener) {
        if (cacheStore == null) {
            this.cacheStore = new FileCacheStorage(context);
        }

        // With a null listener nothing is loaded at all, not even the network request.
        if (listener != null) {
            if (ImageUtils.isNetworkAvailable(context)) {
                AndroidNetworking.initialize(context);
                Log.d("PromoConfigLoader", "Making request to " + configUrl);

                AndroidNetworking
                        .a(configUrl)
                        .a()
                        .a(new JSONObjectRequestListener() {
                            @Override
                            public final void onResponse(final JSONObject object) {
                                Log.d("PromoConfigLoader", "Config received: " + object.toString());

                                // The cache write runs through the PromoManager handler with no
                                // completion callback, so the parsing and reporting below do not
                                // wait for it.
                                ImageUtils.runAsync(PromoManager.getInstance(context).getHandler(),
                                        new Functions.Supplier() {
                                            @Override
                                            public final Object get() {
                                                return cacheStore.write("promos.json", object.toString());
                                            }
                                        },
                                        null);

                                // A JSONException here sends the caller down the same fallback as
                                // a network error.
                                try {
                                    List<JSONObject> promos = parsePromos(object);
                                    listener.onPromosLoaded(promos);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.d("PromoConfigLoader", "can't parse json");
                                    loadFromCacheOrDefault(context, listener);
                                }
                            }

                            @Override
                            public final void onError(ANError anError) {
                                if (anError != null) {
                                    Log.d("PromoConfigLoader", "onError " + anError.getMessage());
                                } else {
                                    Log.d("PromoConfigLoader", "onError with undefined error");
                                }
                                loadFromCacheOrDefault(context, listener);
                            }
                        });
            } else {
                // Offline: no request is made, and promos come from the cache or the bundled
                // asset.
                loadFromCacheOrDefault(context, listener);
            }
        }
    }

    /**
     * Uses the cached config if present, otherwise the bundled asset. If neither yields a stream
     * (the asset can't be opened, or open returns null), the listener gets an empty list as a
     * successful load. A stream that can't be read or parsed produces onLoadFailed instead.
     */
    private void loadFromCacheOrDefault(Context context, PromoLoadListener listener) {
        InputStream stream = null;

        if (cacheStore.exists("promos.json")) {
            Log.d("PromoConfigLoader", "receive from cache");
            stream = cacheStore.open("promos.json");
        } else {
            Log.d("PromoConfigLoader", "use default config");
            try {
                stream = context.getAssets().open("data/promos.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (stream == null) {
            listener.onPromosLoaded(new ArrayList<JSONObject>());
        } else {
            try {
                JSONObject json = new JSONObject(ImageUtils.readStream(stream));
                List<JSONObject> promos = parsePromos(json);
                listener.onPromosLoaded(promos);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                listener.onLoadFailed();
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onLoadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onLoadFailed();
            }
        }
    }

    private static List<JSONObject> parsePromos(JSONObject json) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        // A missing or non-array "promos" entry yields an empty list, so {} gives no promos and
        // {"promos":[{..},{..}]} gives two. An element that is not an object makes getJSONObject
        // throw, which the callers treat as a parse failure.
        JSONArray array = json.optJSONArray("promos");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }
}
