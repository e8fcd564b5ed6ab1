package com.dradario.custoppromos.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.dradario.custoppromos.Functions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Thread, network and stream helpers shared by the promo loaders and the image cache.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Gives the calling thread a Looper if it has none yet.
     */
    public static void prepareLooper() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }

    /**
     * The image cache is not synchronised, so it may only be used from the main thread.
     */
    public static void checkState() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called from the main thread");
        }
    }

    public static boolean canDownload(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Runs the supplier on a new thread and hands its result to the callback on the handler's
     * thread; a null callback drops the result.
     */
    @SuppressWarnings("unchecked")
    public static void runAsync(final Handler handler, final Functions.Supplier supplier, final Functions.Function callback) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                final Object result = supplier.get();
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            callback.apply(result);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            stream.close();
        }
    }
}
