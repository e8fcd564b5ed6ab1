/*
 * Network work and view work are split across threads: load queues sendTask on a main-looper
 * handler, sendTask starts one new thread per send, and send posts either show or a failure
 * callback back to that handler. The request, refresh rate, listener and click URL are fields
 * shared by these steps, and each shown ad queues the next send when refreshing is on.
 */
package com.dradario.android.advt.apprelated;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradario.android.advt.AdError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.christmas.piano.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Banner view of an Apprelated ad. load posts the request body to the ad endpoint (string
 * resource apprelated_ad_url), shows the ad in the apprelated_view layout, fires its impression
 * pixel and tells the listener; a tap opens the ad's click URL. With a positive refresh rate the
 * ad reloads after that many milliseconds.
 */
public final class ApprelatedView extends FrameLayout {
    /**
     * Bound to the main looper, so show, the failure callback and the queued sends run on the UI
     * thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String endpoint;
    private AdvtListener listener;
    private ApprelatedRequest request;
    private int refreshRate;
    private boolean testing;
    /**
     * Null until the first ad is shown, so taps before then do nothing.
     */
    private String clickUrl;

    private final Runnable sendTask = new Runnable() {
        @Override
        public final void run() {
            // Copied before the thread starts so that a load replacing the field meanwhile does
            // not change what this send posts.
            final ApprelatedRequest sent = request;
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    send(sent);
                }
            }).start();
        }
    };

    public ApprelatedView(Activity activity) {
        super(activity);
        // A system property named apprelated.ad.url, when set, takes the place of the string
        // resource; the value is fixed for the view's life.
        endpoint = System.getProperty("apprelated.ad.url", activity.getString(R.string.apprelated_ad_url));
        LayoutInflater.from(activity).inflate(ApprelatedR.Layout.apprelated_view, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                open();
            }
        });
    }

    /**
     * Sends the request after delay milliseconds; a load still waiting is replaced.
     */
    void load(final ApprelatedRequest request, final int delay) {
        this.request = request;
        // Removing first keeps at most one send queued; without it a second post would send the
        // request twice.
        handler.removeCallbacks(sendTask);
        handler.postDelayed(sendTask, delay);
    }

    /**
     * Runs on a background thread; the result is shown on the main thread.
     */
    private void send(final ApprelatedRequest request) {
        try {
            final HttpPost post = new HttpPost(endpoint);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            post.setEntity(request);
            if (testing) {
                Log.d("Apprelated", "request " + endpoint + " " + request.readBody());
            }
            final HttpResponse httpResponse = new DefaultHttpClient().execute(post);
            final ApprelatedResponse response = ApprelatedResponse.parse(read(httpResponse.getEntity().getContent()));
            if (testing) {
                Log.d("Apprelated", "response " + response);
            }
            // A response that parses but reports no success is treated as no fill, distinct from
            // an IOException, which becomes a network error.
            if (!response.isSuccess()) {
                notifyFailed(AdError.NO_FILL);
                return;
            }
            // The image and the impression pixel are fetched here, off the main thread, so show
            // only binds data; the pixel's body is read and discarded.
            final Bitmap image = BitmapFactory.decodeStream(new URL(response.getStoryImage()).openStream());
            read(new URL(response.getImpressionPixel()).openStream());
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    show(request, response, image);
                }
            });
        } catch (IOException e) {
            notifyFailed(AdError.NETWORK_ERROR);
        }
    }

    private void show(final ApprelatedRequest request, final ApprelatedResponse response, final Bitmap image) {
        // Set before the view changes so a tap from now on opens this ad's URL.
        clickUrl = response.getClickUrl();
        setBackgroundColor(request.getBackgroundColor());
        ((ImageView) findViewById(ApprelatedR.Id.apprelated_icon)).setImageBitmap(image);
        final TextView title = (TextView) findViewById(ApprelatedR.Id.apprelated_title);
        title.setText(response.getTitle());
        title.setTextColor(request.getTextColor());
        title.startAnimation(AnimationUtils.loadAnimation(getContext(), ApprelatedR.Anim.apprelated_text_item_in));
        ((TextView) findViewById(ApprelatedR.Id.apprelated_arrow)).setTextColor(request.getAccentColor());
        if (listener != null) {
            listener.onAdLoaded(null);
        }
        // Only a shown ad queues the next send, after refreshRate milliseconds; a failed load
        // queues none, so refreshing ends until load or resume is called again.
        if (refreshRate > 0) {
            handler.postDelayed(sendTask, refreshRate);
        }
    }

    private void notifyFailed(final AdError error) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(null, error);
                }
            }
        });
    }

    private void open() {
        if (clickUrl == null) {
            return;
        }
        try {
            // If no activity handles the URL the exception is printed and the listener is still
            // told the ad opened.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onAdOpened(null);
        }
    }

    private static String read(InputStream stream) throws IOException {
        final BufferedReader r = new BufferedReader(new InputStreamReader(stream));
        final StringBuilder sb = new StringBuilder();
        String line;
        // Lines are joined without separators, so a body of "a", newline, "b" comes back as "ab".
        while ((line = r.readLine()) != null) {
            sb.append(line);
        }
        r.close();
        return sb.toString();
    }

    /**
     * Stops a waiting load and the refresh.
     */
    void pause() {
        handler.removeCallbacks(sendTask);
    }

    /**
     * Starts the refresh again that pause stopped.
     */
    void resume() {
        if (request != null && refreshRate > 0) {
            // The refresh rate is also the delay, so with 30000 the first reload comes 30 seconds
            // after resume, not at once.
            load(request, refreshRate);
        }
    }

    void destroy() {
        pause();
        // Cleared after pause so results of a send already in flight, posted later, reach no
        // listener.
        listener = null;
    }

    void setAdvtListener(AdvtListener listener) {
        this.listener = listener;
    }

    /**
     * Milliseconds between reloads; 0 or less loads once.
     */
    void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    /**
     * Logs each request and response.
     */
    void setTesting(boolean testing) {
        this.testing = testing;
    }
}
