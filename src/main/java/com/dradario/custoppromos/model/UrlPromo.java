/*
 * Rotating promo backed by a web page, given either as a "src_url" or as inline "src_html"
 * content.
 */
package com.dradario.custoppromos.model;

import com.dradario.custoppromos.CounterProvider;
import com.dradario.custoppromos.PromoManager;

import org.json.JSONObject;

public final class UrlPromo extends RotatingPromo {
	private String url;
	private String html;

	public UrlPromo(JSONObject json, CounterProvider counterProvider) {
		super(json, counterProvider);

		// Both are read once, at construction, while the current index is still 0, so later calls
		// to rotate do not change them.
		String url = this.getStringOr(json, "src_url", null);
		String html = this.getStringOr(json, "src_html", null);

		// The check runs only in debug builds; other builds accept a promo where both values are
		// null.
		if (url == null && html == null && PromoManager.isDebuggable()) {
			throw new IllegalStateException("url and html can't be null");
		}
		this.url = url;
		this.html = html;
	}

	public final String getUrl() {
		return this.url;
	}

	public final String getHtml() {
		return this.html;
	}
}
