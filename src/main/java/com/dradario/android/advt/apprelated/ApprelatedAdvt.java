/*
 * Serves banner ads through an ApprelatedView whose requests need configuration gathered in the
 * background. The constructor starts ConfigLoadTask, which fetches a keyword config over HTTP and
 * the advertising ID off the main thread. On the main thread the task then reads the WebView user
 * agent, copies the results into fields and sets the view's refresh rate. doLoad always records
 * the request, but it builds and sends an ApprelatedRequest only once the config is loaded; a
 * request made earlier is replayed from onPostExecute.
 */
package com.dradario.android.advt.apprelated;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dradario.android.advt.AdError;
import com.dradario.android.advt.AdvtListener;
import com.dradario.android.advt.BaseAd;
import com.dradario.android.advt.BannerAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ApprelatedAdvt extends BannerAd<ApprelatedView> {
    /**
     * Last request passed to doLoad, kept so that a load asked for before the config arrives can
     * be replayed with the same parameters.
     */
    private BaseAd.AdRequestBuilder pendingRequest;
    private String userAgent;
    private String keyphrase;
    private String uuid;
    private String publisherId;

    /**
     * configLoaded is set only in onPostExecute; loadRequested records that doLoad has run at
     * least once, so the task knows whether to replay.
     */
    private boolean configLoaded, loadRequested;

    public ApprelatedAdvt(Activity activity) {
        super(activity);
        final ApprelatedView view = new ApprelatedView(activity);
        this.view = view;
        new ConfigLoadTask().execute(new AdConfig());
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    @Override
    protected void doLoad(final BaseAd.AdRequestBuilder requestBuilder) {
        loadRequested = true;
        this.pendingRequest = requestBuilder;
        if (configLoaded) {
            try {
                // The config values go in first, so a string extra under the same key, such as
                // keyphrase, overwrites them; a color_bg extra sets the background, and keys the
                // builder does not know are ignored.
                final ApprelatedRequest.ApprelatedRequestBuilder b = new ApprelatedRequest.ApprelatedRequestBuilder()
                        .put("pid", publisherId)
                        .put("uuid", uuid)
                        .put("ua", userAgent)
                        .put("keyphrase", keyphrase);

                final ApprelatedView view = this.view;
                if (requestBuilder != null) {
                    final Set<Map.Entry<Object, Object>> extras = requestBuilder.getParams().entrySet();
                    if (!extras.isEmpty()) {
                        for (Map.Entry<Object, Object> entry : extras) {
                            final Object key = entry.getKey(), value = entry.getValue();
                            if (key instanceof String && value instanceof String) {
                                b.put((String) key, (String) value);
                            }
                        }
                    }
                }

                view.load(new ApprelatedRequest(b), 0);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // The ApprelatedRequest constructor builds the body and declares the first
                // exception; Color.parseColor throws the second for a color_bg it cannot read.
                notifyLoadFailed(AdError.REQUEST_ERROR);
            }
        }
    }

    @Override
    public void onResume() {
        view.resume();
    }

    @Override
    public void onPause() {
        view.pause();
    }

    @Override
    public void onDestroy() {
        view.destroy();
    }

    @Override
    public void setListener(AdvtListener listener) {
        super.setListener(listener);
        // Events from the view are routed through this class's notify methods, which also update
        // the loaded flag.
        view.setAdvtListener(new AdvtListener() {
            @Override
            public void onAdLoaded(BaseAd ad) {
                notifyLoaded();
            }

            @Override
            public void onAdFailedToLoad(BaseAd ad, AdError e) {
                notifyLoadFailed(e);
            }

            @Override
            public void onAdOpened(BaseAd ad) {
                notifyOpened();
            }

            @Override
            public void onAdClosed(BaseAd ad) {
                notifyClosed();
            }
        });
    }

    @Override
    protected void notifyLoaded() {
        super.notifyLoaded();
        loaded = true;
    }

    @Override
    protected void notifyLoadFailed(AdError e) {
        super.notifyLoadFailed(e);
        loaded = false;
    }

    private static String getAdvertisingId(Context c) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(c).getId();
        } catch (IllegalStateException e) {
            // all right
        } catch (GooglePlayServicesRepairableException e) {
            // all right
        } catch (GooglePlayServicesNotAvailableException e) {
            // all right
        } catch (IOException e) {
            // all right
        }
        // Any of the caught failures gives the literal string "null", which is then sent as the
        // uuid parameter.
        return "null";
    }

    private static String fetchKeywords(Context context) {
        final DefaultHttpClient client = new DefaultHttpClient();
        String url = System.getProperty("apprelated.config.url", "http://ads-config.example/kw.php");
        if (context != null) {
            // The package name becomes the whole query string; for example, package a.b gives the
            // base URL followed by ?a.b.
            url += "?" + context.getPackageName();
        }

        String ret = "";
        final HttpGet get = new HttpGet(url);

        try {
            // Execute the GET call and obtain the response
            final HttpResponse getResponse = client.execute(get);
            final HttpEntity responseEntity = getResponse.getEntity();
            final InputStream content = responseEntity.getContent();
            final BufferedReader r = new BufferedReader(new InputStreamReader(content));
            String line;
            while ((line = r.readLine()) != null) {
                // Lines are joined with no separator, and a failure midway keeps whatever was
                // already read, so the result may be empty or partial.
                ret += line;
            }
        } catch (Exception e) {
            // nothing critical
        } finally {
            // Closes the response stream along with the client's connections.
            client.getConnectionManager().shutdown();
        }

        return ret;
    }

    private static String parseKeyphrase(String config) {
        String ret = "";
        try {
            // Returns everything after the first comma, with further commas turned into %20:
            // "30,red,cars" gives "red%20cars". Input without a comma is returned whole, because
            // indexOf gives -1 and substring(0) keeps everything.
            ret = config.substring(config.indexOf(",") + 1);
            ret = ret.replace(",", "%20");
        } catch (Exception e) {
            // nothing critical
        }
        return ret;
    }

    private static int parseRefreshRate(String config) {
        int ret = -1;
        try {
            // The number before the first comma is read as seconds and converted to milliseconds,
            // so "30,red" gives 30000; no comma, or a prefix that is not a number, leaves -1.
            ret = Integer.parseInt(config.substring(0, config.indexOf(",")));
            ret *= 1000;
        } catch (Exception e) {
            // nothing critical
        }
        return ret;
    }

    @Override
    public void enableTesting() {
        super.enableTesting();
        view.setTesting(true);
    }

    private final class ConfigLoadTask extends AsyncTask<AdConfig, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(AdConfig... adConfigs) {
            final AdConfig c = adConfigs[0];
            final Activity activity = getActivity();
            if (activity != null) {
                final String keywordsResponse = fetchKeywords(activity);
                // On an empty response refreshRate stays 0 and keyphrase stays null, so the
                // negative-rate check in onPostExecute does not clear enabled.
                if (!TextUtils.isEmpty(keywordsResponse)) {
                    c.refreshRate = parseRefreshRate(keywordsResponse);
                    c.keyphrase = parseKeyphrase(keywordsResponse);
                }

                // getAdvertisingIdInfo may not be called on the main thread, so it is called here
                // in the background step.
                c.uuid = getAdvertisingId(activity);
            }
            return c;
        }

        @Override
        protected void onPostExecute(final Object o) {
            final AdConfig c = (AdConfig) o;
            super.onPostExecute(c);
            final Activity activity = getActivity();
            // If the activity is gone, configLoaded never becomes true, so later doLoad calls only
            // store their request.
            if (activity != null) {
                // The WebView is created here because onPostExecute runs on the main thread, and
                // it is destroyed as soon as its user agent has been read.
                final WebView wv = new WebView(activity);
                // The user agent is trimmed, each "Mobile" is removed and spaces become %20: "A
                // Mobile B" gives "A%20%20B".
                c.userAgent = wv.getSettings().getUserAgentString()
                        .trim().replace("Mobile", "").replace(" ", "%20");
                wv.destroy();
                userAgent = c.userAgent;
                keyphrase = c.keyphrase;
                uuid = c.uuid;
                view.setRefreshRate(c.refreshRate);
                configLoaded = true;
                // A negative rate, which parseRefreshRate returns for an unreadable config, clears
                // enabled.
                if (c.refreshRate < 0) {
                    enabled = false;
                }
                if (loadRequested) {
                    // Replays the request stored by an earlier doLoad, now that uuid, userAgent
                    // and keyphrase are set.
                    loadWithParams(pendingRequest);
                }
            }
        }
    }

    /**
     * Holder passed from the background step to onPostExecute; any field that is not set keeps its
     * Java default.
     */
    private static final class AdConfig {
        int refreshRate;
        String userAgent, keyphrase, uuid;
    }
}
