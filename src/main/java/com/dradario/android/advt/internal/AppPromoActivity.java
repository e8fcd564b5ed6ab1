/*
 * Full-screen promo screen that reads an AppPromoContent from its intent extras and shows the
 * promo layout. Tapping the background image opens the content's click URL, and the close button
 * finishes the screen. Without valid content it finishes at once and shows nothing.
 */
package com.dradario.android.advt.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class AppPromoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this comes ahead of the
        // layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle extras = getIntent().getExtras();

        // The extra key must match the one AppPromoAd.show writes.
        Parcelable p = extras != null ? extras.getParcelable("app_promo_content") : null;
        final AppPromoContent promoContent = p instanceof AppPromoContent ?
                (AppPromoContent) p : null;

        if (promoContent != null) {
            setContentView(AppPromoResources.Layout.app_promo);

            findViewById(AppPromoResources.Id.iv_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppPromoActivity.this.open(promoContent.clickUrl);
                }
            });

            findViewById(AppPromoResources.Id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppPromoActivity.this.finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * If no installed activity handles the URL, the exception is dropped, and the screen finishes
     * either way.
     */
    private void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        }

        finish();
    }
}
