/*
 * Shows promo web content with JavaScript enabled, loading EXTRA_URL when present and otherwise
 * rendering the EXTRA_HTML string. Close returns RESULT_OK with a fixed string under
 * "param_result".
 */
package com.dradario.custoppromos.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dradario.custoppromos.ResourceIds.LayoutIds;
import com.dradario.custoppromos.ResourceIds.ViewIds;

public class WebGraphicsActivity extends Activity {
	/**
	 * Unlike GraphicsActivity, these keys use the canonical name, which includes the package.
	 */
	public static final String EXTRA_URL = WebGraphicsActivity.class.getCanonicalName() + ".Url";
	public static final String EXTRA_HTML = WebGraphicsActivity.class.getCanonicalName() + ".Html";

	private WebView webView;
	private ImageView closeButton;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_web_graphics);

		this.webView = findViewById(ViewIds.webView);
		this.closeButton = findViewById(ViewIds.buttonClose);

		// The launching intent must carry extras; a null bundle makes the getString calls below
		// throw.
		Bundle savedData = this.getIntent().getExtras();

		this.webView.setWebViewClient(new WebViewClient() {
			@Override public final void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		this.webView.getSettings().setJavaScriptEnabled(true);

		// A URL takes priority; HTML is used only when no URL extra is set.
		String url = savedData.getString(EXTRA_URL);
		if (url != null) {
			this.webView.loadUrl(url);
		} else {
			this.webView.loadDataWithBaseURL(null, savedData.getString(EXTRA_HTML), "text/html", "utf-8", null);
		}

		this.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override public final void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("param_result", "Thanks Thanks");
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				WebGraphicsActivity.this.setResult(RESULT_OK, mIntent);
				WebGraphicsActivity.this.finish();
			}
		});
	}
}
