/*
 * Contract for starting image downloads in advance, plus the callback that delivers a bitmap or a
 * failure.
 */
package com.dradario.custoppromos.cache;

import android.graphics.Bitmap;

import java.util.List;

public interface ImagePreloader {
	void preload(List<String> urls);

	interface ImageCallback {
		void onSuccess(Bitmap bitmap);

		void onFailure();
	}
}
