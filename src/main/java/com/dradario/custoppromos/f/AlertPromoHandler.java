/*
 * Shows a dialog promo as a non-cancelable alert, so it closes only through its two buttons, and
 * reports the outcome to the PromoListener. show first runs CountedPromoHandler.show, which calls
 * rotate, logs the impression and starts any action handler, and then builds the dialog on the UI
 * thread. checkConditions adds a clicks limit to PromoHandler's event checks.
 */
package com.dradario.custoppromos.f;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterProvider;
import com.dradario.custoppromos.EventKey;
import com.dradario.custoppromos.PromoTypes;
import com.dradario.custoppromos.model.DialogPromo;
import com.dradario.custoppromos.e.PromoLogger;

public class AlertPromoHandler extends CountedPromoHandler<DialogPromo> {

    public AlertPromoHandler(DialogPromo promo, PromoListener listener) {
        super(promo, listener);
    }

    @Override
    public final void show(final Activity activity) {
        super.show(activity);

        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // PromoManager holds other promos back until the dialog is answered.
                if (listener != null) {
                    listener.onShown(PromoTypes.PromoType.SimpleAlert, promo.getPromoName());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(promo.getTitle())
                        .setMessage(promo.getDescription())
                        .setCancelable(false);

                builder.setPositiveButton(promo.getButtonAction(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With a null or empty URL, the positive button only closes the dialog,
                        // and no listener callback follows.
                        if (!TextUtils.isEmpty(promo.getUrl())) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(promo.getUrl()));
                            // When no app can open the URL, the exception is caught, so the click
                            // is still logged and reported as accepted.
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            PromoLogger.getInstance().logEvent("promo_click", promo.getParams());
                            if (listener != null) {
                                listener.onAccepted(PromoTypes.PromoType.SimpleAlert, promo.getPromoName());
                            }
                        }
                    }
                });

                builder.setNegativeButton(promo.getButtonCancel(), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (listener != null) {
                            listener.onDismissed(PromoTypes.PromoType.SimpleAlert, promo.getPromoName());
                        }
                    }
                });

                builder.show();
            }
        });
    }

    @Override
    public final boolean checkConditions(CounterProvider counterProvider, EventKey... allowed) {
        Counter clicksCounter = counterProvider.clicksCounter(promo.getPromoName());
        int clicksLimit = promo.getClicksLimit();
        // A limit of -1 means no clicks limit. Otherwise the alert is allowed only while the click
        // count is below the limit: limit 3 allows counts 0 to 2 and blocks at 3. Both this and
        // the event checks must pass.
        boolean canShowAlert = !(clicksCounter.getValue() >= clicksLimit && clicksLimit != -1);

        return super.checkConditions(counterProvider, allowed) && canShowAlert;
    }
}
