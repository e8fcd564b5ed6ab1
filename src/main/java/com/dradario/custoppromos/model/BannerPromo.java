/*
 * Banner form of SchemePromo that adds image URLs and a full-version URL read from the promo JSON.
 */
package com.dradario.custoppromos.model;

import com.dradario.custoppromos.CounterProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BannerPromo extends SchemePromo {
	/**
	 * Only the first filter passed to either factory is stored; later ones are ignored until it is
	 * collected.
	 */
	public static BannerPromo create(JSONObject json, CounterProvider counterProvider, SchemeFilter listener) {
		if (SchemePromo.listener == null || SchemePromo.listener.get() == null) {
			SchemePromo.listener = new WeakReference<>(listener);
		}
		return new BannerPromo(json, counterProvider);
	}

	private BannerPromo(JSONObject json,
			CounterProvider counterProvider) {
		super(json, counterProvider);
	}

	/**
	 * Localizes each object in the "src_image" array by device language, regardless of the current
	 * rotation index; non-object entries are skipped, and a missing or empty array gives an empty
	 * list.
	 */
	public final List<String> getImageUrls() {
		List<String> localizedUrls = new ArrayList<>();
		JSONArray srcImageData = this.getJson().optJSONArray("src_image");
		if (srcImageData != null && srcImageData.length() != 0) {
			for (int i = 0; i < srcImageData.length(); i++) {
				JSONObject jsonObject = srcImageData.optJSONObject(i);
				if (jsonObject != null) {
					localizedUrls.add(this.getLocalizedString(jsonObject));
				}
			}
		}
		return localizedUrls;
	}

	public final String getImageUrl() {
		// Goes through the rotation-aware lookup: when "src_image" is an array, it takes the entry
		// at the current index, or entry 0 if the index is past the end; it returns null when the
		// key is missing or no index is selected.
		return getStringOr(this.getJson(), "src_image", null);
	}

	public final String getFullVersionUrl() {
		return getStringOr(this.getJson(), "full_version_url", null);
	}
}
