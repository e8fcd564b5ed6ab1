/*
 * Loads a bitmap for a URL off the caller's thread and hands it to a BitmapListener. fetchBitmap
 * runs on the PromoManager handler through ImageUtils.runAsync. It first looks in file cache
 * storage under the URL's last path segment, then downloads with up to three attempts and stores a
 * Base64 copy of a PNG encoding. The result callback turns a null bitmap into onError.
 */
package com.dradario.custoppromos.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.dradario.custoppromos.Functions;
import com.dradario.custoppromos.PromoManager;
import com.dradario.custoppromos.cache.CacheStorage;
import com.dradario.custoppromos.cache.FileCacheStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoader {

    private Context context;
    private CacheStorage cache;
    /**
     * One listener per loader: each loadImage call replaces it, and the completion callback reads
     * this field when it runs rather than the listener passed with that call.
     */
    private BitmapListener listener;

    public ImageLoader(Context context) {
        this.context = context;
    }

    private Handler getHandler() {
        return PromoManager.getInstance(context).getHandler();
    }

    /**
     * A null URL throws IllegalArgumentException before any work starts. The returned holder is a
     * new empty object that carries nothing.
     */
    public final Functions.EmptyHolder loadImage(final String url, BitmapListener listener) {
        if (url == null) {
            throw new IllegalArgumentException();
        }

        if (cache == null) {
            cache = new FileCacheStorage(context);
        }

        this.listener = listener;

        ImageUtils.runAsync(getHandler(),
                new Functions.Supplier() {
                    @Override
                    public final Object get() {
                        return fetchBitmap(url);
                    }
                },
                new Functions.Function() {
                    @Override
                    public final Object apply(Object result) {
                        Bitmap bitmap = (Bitmap) result;
                        if (ImageLoader.this.listener != null) {
                            if (bitmap != null) {
                                ImageLoader.this.listener.onBitmapLoaded(bitmap);
                            } else {
                                ImageLoader.this.listener.onError(new IllegalStateException("Can't load bitmap from " + url));
                            }
                        }

                        return null;
                    }
                });

        return new Functions.EmptyHolder() {
        };
    }

    /**
     * Takes the text after the last '/', so "img/promo/banner.png" gives "banner.png". split drops
     * trailing empty segments, so "img/" gives "img", and a URL made only of slashes splits to no
     * segments and is returned unchanged. URLs ending in the same file name share one cache entry.
     */
    public static String fileName(String url) {
        final String[] segments = url.split("/");
        if (segments != null && segments.length != 0) {
            return segments[segments.length - 1];
        } else {
            return url;
        }
    }

    /**
     * The entry holds the Base64 text written by fetchBitmap. An IOException while reading yields
     * null, and BitmapFactory also returns null for bytes it can't decode.
     */
    public static Bitmap decodeFromCache(CacheStorage cache, String id) {
        Bitmap bitmap = null;

        InputStream imageStream = cache.open(id);
        try {
            String str = ImageUtils.readStream(imageStream);
            byte[] encodeByte = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Fetches bitmap or returns it from cache
     */
    private Bitmap fetchBitmap(final String url) {
        final String fileName = fileName(url);
        Bitmap bitmap = null;

        if (cache.exists(fileName)) {
            bitmap = decodeFromCache(cache, fileName);
        } else if (!ImageUtils.isNetworkAvailable(context)) {
            // Offline with no cached copy: null is returned, which the listener gets as an error.
        } else {
            try {
                // Each attempt opens a fresh connection, and the loop stops at the first stream
                // that decodes to a bitmap. An IOException on any attempt ends the retries, and
                // the method then returns null, since a decoded bitmap would already have ended
                // the loop.
                for (int i = 0; i < 3; i++) {
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();

                    if (input == null) {
                        Log.e("ImageLoader", "loadBitmap: input stream is null");
                        bitmap = null;
                    } else {
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                    if (bitmap != null) {
                        break;
                    }
                }
                if (bitmap == null) {
                    Log.e("ImageLoader", "getBitmap: not received");
                    return null;
                }

                final Bitmap copy = Bitmap.createBitmap(bitmap);

                // The cache entry is written later on the handler, so this method returns the
                // bitmap without waiting. The PNG bytes are Base64-encoded into the string that
                // cache.write takes here and decodeFromCache reverses.
                ImageUtils.runAsync(getHandler(),
                        new Functions.Supplier() {
                            @Override
                            public final Object get() {
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                copy.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                String encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                                cache.write(fileName, encodedImage);
                                return null;
                            }
                        },
                        null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * onError gets an IllegalStateException naming the URL whenever no bitmap was obtained,
     * whether from an offline cache miss or failed downloads.
     */
    public interface BitmapListener {

        void onBitmapLoaded(Bitmap bitmap);

        void onError(Throwable t);
    }
}
