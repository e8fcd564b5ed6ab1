/*
 * Promo ad that loads only when the promoted package is absent and some other installed app
 * matches one of its keywords. doLoad finds AppPromoContent values among the request params,
 * checks whether the target package is installed, then searches non-system apps for a match. The
 * result goes to notifyLoaded or notifyLoadFailed, whose overrides keep loading in step with the
 * latest outcome. show then passes the stored content to AppPromoActivity.
 */
package com.dradario.android.advt.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dradario.android.advt.AdError;
import com.dradario.android.advt.BaseAd;
import com.dradario.android.advt.BaseAdvt;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class AppPromoAd extends BaseAdvt<Activity> {
    /**
     * Last AppPromoContent seen by doLoad; read by show and getContent.
     */
    private AppPromoContent content;

    public AppPromoAd(Activity activity) {
        super(activity);
    }

    @Override
    protected final void doLoad(BaseAd.AdRequestBuilder builder) {
        if (builder != null) {
            Set<Map.Entry<Object, Object>> set = builder.getParams().entrySet();
            if (!set.isEmpty()) {
                // Each AppPromoContent value is handled and notified in turn. With several,
                // content and loading end with the last one's result, and params holding none
                // notify nothing.
                for (Map.Entry entry : set) {
                    Object value = entry.getValue();
                    if (value instanceof AppPromoContent) {
                        this.content = (AppPromoContent) value;
                        Context context = getActivity();
                        if (context != null) {
                            if (this.content == null) {
                                notifyLoadFailed(AdError.REQUEST_ERROR);
                                continue;
                            }

                            // An already-installed target is never promoted.
                            if (PackageChecker.isPackageInstalled(context, this.content.packageName)) {
                                notifyLoadFailed(AdError.NO_FILL);
                                continue;
                            }

                            String[] keywords = content.keywords;
                            List<ApplicationInfo> packages =
                                    context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                            PackageManager pm = context.getPackageManager();
                            boolean founded = false;

                            // look for a non-system app whose package or label contains a keyword
                            outer:
                            for (ApplicationInfo packageInfo : packages) {
                                // System apps are skipped, so preinstalled software never counts
                                // as a match.
                                boolean isSystemPackage = ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

                                if (isSystemPackage)
                                    continue;

                                for (String keyword : keywords) {
                                    String packageString = packageInfo.packageName.toLowerCase(Locale.US);
                                    CharSequence appName = pm.getApplicationLabel(packageInfo);
                                    if (appName == null)
                                        continue;

                                    String appString = appName.toString().toLowerCase(Locale.US);

                                    // Package name and label are lowercased with Locale.US, so
                                    // keywords must already be lowercase to match. For example,
                                    // keyword "chess" matches package "com.example.chessmaster",
                                    // while "Chess" matches nothing.
                                    if (packageString.contains(keyword) || appString.contains(keyword)) {
                                        founded = true;
                                        // Leaves both loops at the first match, so one matching
                                        // app is enough.
                                        break outer;
                                    }
                                }
                            }

                            if (founded) {
                                notifyLoaded();
                            } else {
                                notifyLoadFailed(AdError.NO_FILL);
                            }
                        } else {
                            notifyLoadFailed(AdError.INTERNAL_ERROR);
                        }
                    }
                }
            }
        } else {
            notifyLoadFailed(AdError.REQUEST_ERROR);
        }
    }

    @Override
    public final void show(Activity activity) {
        // loading is true only after a successful load; otherwise, or with no activity, show
        // returns without notifying anyone.
        if (!loading)
            return;

        if (activity == null)
            return;

        Intent intent = new Intent(activity, AppPromoActivity.class);
        intent.putExtra("app_promo_content", this.content);
        try {
            activity.startActivity(intent);
            // loading stays set, so each later show call opens the screen again until a load
            // fails.
            notifyOpened();
        } catch (ActivityNotFoundException e) {
            // A failed launch reports nothing to listeners.
            if (debug) e.printStackTrace();
        }
    }

    @Override
    protected final void notifyLoaded() {
        super.notifyLoaded();
        // Keeps loading true only after a successful load; the failure override below clears it.
        this.loading = true;
    }

    @Override
    protected final void notifyLoadFailed(AdError error) {
        super.notifyLoadFailed(error);
        this.loading = false;
    }

    public final AppPromoContent getContent() {
        return content;
    }
}
