/*
 * Base for a single ad of any kind. It holds the provider object in view, load state flags, a weak
 * reference to the activity and one AdvtListener. Loading goes through loadWithParams: it calls
 * the subclass's doLoad when the ad is enabled and otherwise reports NOT_ACTIVE as a load failure.
 * Subclasses report results through the notify methods, which do nothing when no listener is set.
 * AdRequestBuilder collects key and value pairs for a request.
 */
package com.dradario.android.advt;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Advt interface
 *
 * @param <T> advt object type
 */
public abstract class BaseAd<T> {

    protected T view;

    protected int priority = Integer.MAX_VALUE;

    /*          State section(Start)            */
    protected boolean loading = false;
    protected boolean enabled = true;
    protected boolean shown = false;
    protected boolean debug = false;
    protected boolean loaded = false;

    /**
     * One of the AdvtFormat values.
     */
    protected int format = AdvtFormat.DEFAULT;

    /*          Listener section(Start)         */
    private AdvtListener listener = null;

    /**
     * Weak, so an ad does not keep a finished activity alive; getActivity and showCurrent can get
     * null once the activity is collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * General constructor
     *
     * @param activity activity object
     */
    public BaseAd(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Load advt object information from advt provider
     */
    public final void load() {
        // doLoad implementations must accept a null builder, which is what this passes.
        loadWithParams(null);
    }

    public final void loadWithParams(AdRequestBuilder builder) {
        if (enabled) {
            // For a disabled ad the failure goes to the listener at once, on the calling thread,
            // and doLoad is never reached.
            doLoad(builder);
        } else notifyLoadFailed(AdError.NOT_ACTIVE);
    }

    protected abstract void doLoad(AdRequestBuilder builder);

    public abstract void show(final Activity activity);

    @Deprecated
    public final void showCurrent() {
        // Shows with the stored activity, which is null if the reference was cleared.
        this.show(activityRef.get());
    }

    public final void setActivity(Activity activity) {
        // A null activity is ignored, so the previous reference stays.
        if (activity != null) this.activityRef = new WeakReference<>(activity);
    }

    public void onResume() {
    }

    public void onPause() {

    }

    public void onDestroy() {
    }

    /**
     * Does nothing here; ads with a test mode override it.
     */
    public void enableTesting() {
    }

    protected void notifyLoaded() {
        if (this.listener != null)
            this.listener.onAdLoaded(this);
    }

    protected void notifyLoadFailed(AdError error) {
        if (this.listener != null)
            this.listener.onAdFailedToLoad(this, error);
    }

    protected final void notifyShowFailed(AdError error) {
        if (this.listener != null)
            this.listener.onAdFailedToShow(this, error);
    }

    protected final void notifyOpened() {
        if (this.listener != null)
            this.listener.onAdOpened(this);
    }

    protected final void notifyClosed() {
        if (this.listener != null)
            this.listener.onAdClosed(this);
    }

    protected static boolean isNetworkAvailable(final Context context) {
        // True only when there is an active network that is both connected and available; no
        // active network gives false.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }

    public void enableDebug() {
        this.debug = true;
    }

    public final T getAd() {
        return this.view;
    }

    public void setListener(AdvtListener listener) {
        this.listener = listener;
    }

    public final boolean isShown() {
        return shown;
    }

    public final void markShown(boolean shown) {
        this.shown = shown;
    }

    public final Activity getActivity() {
        return this.activityRef.get();
    }

    public static final class AdRequestBuilder {

        private final HashMap<Object, Object> params = new HashMap<>(4);

        public AdRequestBuilder() {
            this(null);
        }

        private AdRequestBuilder(final HashMap<Object, Object> initialParams) {
        }

        public final HashMap<Object, Object> getParams() {
            return params;
        }

        /**
         * Returns this builder so calls chain, as in new AdRequestBuilder().with(k1, v1).with(k2,
         * v2); a repeated key replaces the earlier value.
         */
        public final AdRequestBuilder with(final Object id, final Object value) {
            params.put(id, value);
            return this;
        }

    }
}
