/*
 * Shows one promo image full screen and reports how the user left it. The image URL, click URL,
 * remove-ads URL, promo name list and orientation all come from the launching intent's extras.
 * onStart asks the ImageCache singleton for the image, which either answers at once from storage
 * or attaches the callback to a download already in progress. Each exit path calls
 * finishWithResult, which always returns RESULT_OK, so the caller tells the paths apart by the int
 * stored under EXTRA_RESULT: 4541 after a click on the image, 0 after close, 146 after remove ads
 * and 132 when the image can't be had.
 */
package com.dradario.custoppromos.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dradario.custoppromos.ResourceIds.LayoutIds;
import com.dradario.custoppromos.ResourceIds.ViewIds;
import com.dradario.custoppromos.e.PromoLogger;
import com.dradario.custoppromos.cache.ImageCache;
import com.dradario.custoppromos.cache.ImagePreloader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphicsActivity extends Activity {
	/**
	 * Keys are prefixed with the simple class name, so a sender must use these constants and not
	 * literal strings.
	 */
	public static final String EXTRA_IMAGE_URL = GraphicsActivity.class.getSimpleName() + ".ImageUrl";
	public static final String EXTRA_REMOVE_URL = GraphicsActivity.class.getSimpleName() + ".RemoveUrl";
	public static final String EXTRA_URL = GraphicsActivity.class.getSimpleName() + ".Url";
	public static final String EXTRA_PROMO_NAME = GraphicsActivity.class.getSimpleName() + ".PromoName";
	public static final String EXTRA_ORIENTATION = GraphicsActivity.class.getSimpleName() + ".Orientation";
	public static final String EXTRA_RESULT = GraphicsActivity.class.getSimpleName() + ".Result";

	private ImageView contentView;
	private ImageView closeButton;
	private ImageView removeAdsButton;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// immersive full-screen system UI flags
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE);

		int orientation;
		// Only the value 1 selects portrait; any other value, including -1 when the extra is
		// absent, falls through to landscape.
		switch (this.getIntent().getIntExtra(EXTRA_ORIENTATION, -1)) {
			case 1:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		setRequestedOrientation(orientation);

		setContentView(LayoutIds.activity_graphics);

		// These ids must exist in the layout set just above, or the listener setup below throws.
		this.contentView = findViewById(ViewIds.contentView);
		this.closeButton = findViewById(ViewIds.buttonClose);
		this.removeAdsButton = findViewById(ViewIds.removeAds);

		this.contentView.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				PromoLogger.getInstance().logEvent("promo_click", getPromoParams());
				GraphicsActivity.this.openUrl(GraphicsActivity.this.getIntent().getStringExtra(EXTRA_URL));
				// The browser intent has already been started, so finishing here only closes the
				// promo.
				GraphicsActivity.this.finishWithResult(4541);
			}
		});

		this.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				GraphicsActivity.this.finishWithResult(0);
			}
		});

		this.removeAdsButton.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				GraphicsActivity.this.onRemoveAds();
			}
		});
	}

	private Map<String, String> getPromoParams() {
		// The caller must put a non-empty string list under EXTRA_PROMO_NAME; only its first entry
		// is logged, and an absent extra or empty list makes get(0) throw.
		final List<String> promoNames = this.getIntent().getStringArrayListExtra(EXTRA_PROMO_NAME);
		// The anonymous HashMap subclass fills itself in its instance initializer, which is why
		// promoNames must be final.
		return new HashMap<String, String>() {
			{
				put("promoName", promoNames.get(0));
			}
		};
	}

	@Override public void onStart() {
		super.onStart();

		String imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
		// Runs on every start, so the image is set again after the activity returns to the
		// foreground.
		ImageCache.getInstance(this).getImage(imageUrl, new ImagePreloader.ImageCallback() {
			@Override public final void onSuccess(Bitmap bitmap) {
				// The progress bar is hidden only on success; on failure the activity finishes
				// instead.
				GraphicsActivity.this.findViewById(ViewIds.progressBar).setVisibility(View.GONE);
				GraphicsActivity.this.contentView.setImageBitmap(bitmap);
			}

			@Override public final void onFailure() {
				GraphicsActivity.this.finishWithResult(132);
			}
		});
	}

	@Override protected void onStop() {
		super.onStop();
	}

	protected final void onRemoveAds() {
		String removeUrl = this.getIntent().getStringExtra(EXTRA_REMOVE_URL);
		PromoLogger.getInstance().logEvent("promo_remove_ads", this.getPromoParams());
		this.openUrl(removeUrl);
		this.finishWithResult(146);
	}

	/**
	 * An intent that no app can handle raises ActivityNotFoundException, which is caught and
	 * printed, so the caller still goes on to finish with its result code.
	 */
	private void openUrl(String urlString) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(urlString));
		try {
			this.startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected final void finishWithResult(int result) {
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_RESULT, result);
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		// The status is always RESULT_OK; the outcome lives only in the EXTRA_RESULT int.
		this.setResult(RESULT_OK, mIntent);
		finish();
	}
}
