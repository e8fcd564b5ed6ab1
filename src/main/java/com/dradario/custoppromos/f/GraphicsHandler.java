/*
 * Shows a banner promo in GraphicsActivity and reports the outcome through the PromoListener.
 * After CountedPromoHandler.show, an image missing from ImageCache ends the promo as dismissed
 * without opening anything. If the activity implements ActivityResultRegistrar, a result listener
 * is registered before the launch so that the result can be mapped to accepted or dismissed.
 */
package com.dradario.custoppromos.f;

import android.app.Activity;
import android.content.Intent;

import com.dradario.custoppromos.ActivityResultRegistrar;
import com.dradario.custoppromos.cache.ImageCache;
import com.dradario.custoppromos.activities.GraphicsActivity;
import com.dradario.custoppromos.model.BannerPromo;

import java.util.ArrayList;

public final class GraphicsHandler extends CountedPromoHandler<BannerPromo> {

    public GraphicsHandler(BannerPromo promo, PromoListener promoListener) {
        super(promo, promoListener);
    }

    @Override
    public final void show(final Activity activity) {
        super.show(activity);

        if (!ImageCache.getInstance(activity).isCached(promo.getImageUrl())) {
            if (listener != null) {
                listener.onDismissed(promo.getPromoType(), promo.getPromoName());
            }

            return;
        }

        if (activity instanceof ActivityResultRegistrar) {
            final ActivityResultRegistrar registrar = ((ActivityResultRegistrar) activity);
            registrar.setResultListener(new ActivityResultRegistrar.ActivityResultListener() {
                @Override
                public final boolean onActivityResult(int request, int result, Intent data) {
                    boolean isResult = false;

                    // Request 807 with RESULT_OK is reported as accepted and consumed, but the
                    // listener stays registered. For request 90 with data, the EXTRA_RESULT value
                    // decides: 146 or 4541 accept, 0 dismisses, and anything else, including the
                    // default -1 when the extra is missing, sends no callback. In each of these
                    // request-90 cases the listener is cleared and the result consumed. Any other
                    // result returns false.
                    if (request == 807
                            && result == Activity.RESULT_OK) {
                        if (listener != null) {
                            listener.onAccepted(promo.getPromoType(), promo.getPromoName());
                        }
                        isResult = true;
                    } else if (request == 90 && data != null) {
                        switch (data.getIntExtra(GraphicsActivity.EXTRA_RESULT, -1)) {
                            case 146:
                            case 4541:
                                if (listener != null) {
                                    listener.onAccepted(promo.getPromoType(), promo.getPromoName());
                                }
                                break;
                            case 0:
                                if (listener != null) {
                                    listener.onDismissed(promo.getPromoType(), promo.getPromoName());
                                }
                                break;
                        }
                        registrar.setResultListener(null);
                        isResult = true;
                    }

                    return isResult;
                }
            });
        }

        Intent intent = new Intent(activity, GraphicsActivity.class);
        intent.putExtra(GraphicsActivity.EXTRA_REMOVE_URL, promo.getFullVersionUrl());
        intent.putExtra(GraphicsActivity.EXTRA_IMAGE_URL, promo.getImageUrl());
        intent.putExtra(GraphicsActivity.EXTRA_URL, promo.getUrl());

        intent.putExtra(GraphicsActivity.EXTRA_ORIENTATION, activity.getResources().getConfiguration().orientation);

        // The promo params' values are sent as a string list.
        ArrayList<String> promoParams = new ArrayList<>(promo.getParams().values());
        intent.putStringArrayListExtra(GraphicsActivity.EXTRA_PROMO_NAME, promoParams);

        // Request code 90 matches the branch that the result listener checks for.
        activity.startActivityForResult(intent, 90);
    }
}
