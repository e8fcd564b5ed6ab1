/*
 * Opens WebGraphicsActivity with the promo's URL and HTML under request code 90. show replaces the
 * base version entirely, so no impression is logged, no action handler runs and no listener
 * callback is made here.
 */
package com.dradario.custoppromos.f;

import android.app.Activity;
import android.content.Intent;

import com.dradario.custoppromos.activities.WebGraphicsActivity;
import com.dradario.custoppromos.model.UrlPromo;

public final class WebPromoHandler extends PromoHandler<UrlPromo> {

    public WebPromoHandler(UrlPromo promo, PromoListener listener) {
        super(promo, listener);
    }

    @Override
    public final void show(final Activity activity) {
        Intent intent = new Intent(activity, WebGraphicsActivity.class);
        intent.putExtra(WebGraphicsActivity.EXTRA_URL, promo.getUrl());
        intent.putExtra(WebGraphicsActivity.EXTRA_HTML, promo.getHtml());

        activity.startActivityForResult(intent, 90);
    }

}
