/*
 * Starts AppLovin mediation for the host app. It reads the SDK key from the application's manifest
 * meta-data and the verbose logging flag from the params map. Only when the key is non-empty does
 * it initialize the AppLovin SDK and build the interstitial and video sub-adapters. The
 * interstitial and video getters hand out those sub-adapters, so startAdapter must succeed before
 * they return anything usable, while the banner getter always returns null.
 */
package com.fyber.mediation.applovin;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.fyber.ads.banners.mediation.BannerAdapter;
import com.fyber.ads.interstitials.mediation.InterstitialAdapter;
import com.fyber.ads.videos.mediation.VideoAdapter;
import com.fyber.mediation.AdapterBase;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.applovin.interstitials.AppLovinInterstitialAdapter;
import com.fyber.mediation.applovin.videos.AppLovinVideoAdapter;
import com.fyber.utils.Logger;
import com.fyber.utils.StringUtils;

import java.util.Map;

/**
 * The AppLovin adapter implementation
 *
 */
@AdapterDefinition(apiVersion = 5, name = AppLovinAdapter.NAME, sdkFeatures = {"banners", "blended"},
        version = AppLovinAdapter.VERSION)
public class AppLovinAdapter extends AdapterBase {

    public static final String TAG = AppLovinAdapter.class.getSimpleName();

    protected static final String NAME = "AppLovin";

    protected static final String VERSION = "6.3.2-r1";

    private static final String PROPERTY_NAME_SDK_KEY = "applovin.sdk.key";

    private static final String PROPERTY_VALUE_VERBOSE_LOGGING = "verbose.logging";

    private AppLovinInterstitialAdapter interstitialAdapter;

    private AppLovinVideoAdapter videoAdapter;

    // Kept from startAdapter; in this class it is read only for the verbose logging flag.
    private Map<String, Object> params;

    /**
     * {@inheritDoc}
     */
    @Override
    public final VideoAdapter getVideoAdapter() {
        return videoAdapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final BannerAdapter<AppLovinAdapter> getBannerAdapter() {
        // Banner ads are not served through this adapter, so callers always get null here.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final InterstitialAdapter getInterstitialAdapter() {
        return interstitialAdapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean startAdapter(final Activity activity, final Map<String, Object> params) {

        this.params = params;

        Logger.info(TAG, "Starting AppLovin adapter...");

        String sdkKey = null;

        // This bundle is null only when the package lookup fails; a missing key simply leaves
        // sdkKey null.
        Bundle metaData = getMetaData(activity);
        if (metaData != null) {
            Object sdkKeyValue = metaData.get(PROPERTY_NAME_SDK_KEY);
            if (sdkKeyValue != null) {
                // Any value type is turned into text with toString, so the key need not be stored
                // as a string resource.
                sdkKey = sdkKeyValue.toString();
            }
        }

        // False is passed as the default for when the map holds no verbose logging entry.
        final boolean verboseLoggingEnabled = getValue(this.params, PROPERTY_VALUE_VERBOSE_LOGGING, false,
                Boolean.class);

        boolean startedSuccess;

        AppLovinSdk sdk = null;

        // A null or empty key fails the start and constructs neither sub-adapter.
        if (!StringUtils.isNotEmpty(sdkKey)) {
            startedSuccess = false;
            Logger.warn(TAG, "SDK key value is not set in the AndroidManifest file of your application. "
                    + "Adapter won't start");
        } else {
            startedSuccess = true;

            AppLovinSdkSettings sdkSettings = new AppLovinSdkSettings();
            sdkSettings.setVerboseLogging(verboseLoggingEnabled);

            // The SDK is initialized before getInstance obtains the instance carrying the verbose
            // setting. The interstitial adapter reuses that instance, while the video adapter
            // receives only the activity and the user id.
            AppLovinSdk.initializeSdk(activity);
            sdk = AppLovinSdk.getInstance(sdkSettings, activity);

            interstitialAdapter = new AppLovinInterstitialAdapter(this,
                    activity,
                    sdk);

            videoAdapter = new AppLovinVideoAdapter(this,
                    activity,
                    getUserId());
        }

        return startedSuccess;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getName() {
        return NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getVersion() {
        return VERSION;
    }

    /**
     * Gets the AndroidManifest metadata bundle for this application
     *
     * @param context the current activity
     * @return the metadata bundle, or null if not found
     */
    private static Bundle getMetaData(final Activity context) {
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo applicationInfo;
        try {
            // GET_META_DATA is required, otherwise the returned ApplicationInfo carries no
            // meta-data bundle.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        // An app without meta-data gets an empty bundle, so the caller sees a missing key rather
        // than a null bundle.
        if (applicationInfo.metaData == null) {
            applicationInfo.metaData = new Bundle();
        }
        return applicationInfo.metaData;
    }
}
