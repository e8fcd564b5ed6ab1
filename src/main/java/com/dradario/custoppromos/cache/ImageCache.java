/*
 * Shares one image cache per process, combining file storage with ImageLoader downloads keyed by
 * URL. While a download runs, pendingLoads maps its URL to a PendingCallback. getImage either
 * hands the caller's callback to that pending entry, fails when nothing is stored, or decodes the
 * stored file synchronously. When a download ends, its PendingCallback notifies whatever listener
 * was set and then removes its own map entry, so later calls read from storage. The application
 * context is kept so that the singleton does not hold an activity.
 */
package com.dradario.custoppromos.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradario.custoppromos.Functions;
import com.dradario.custoppromos.d.ImageLoader;
import com.dradario.custoppromos.d.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageCache implements ImagePreloader {
	private static ImageCache instance;

	private Context context;

	private Map<String, PendingCallback> pendingLoads = new HashMap<>();

	private CacheStorage storage;

	private ImageCache(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Created lazily on first call; later calls ignore their context argument.
	 */
	public static ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}

	/**
	 * Starts a download only when no file is stored for the URL; isCached checks pendingLoads
	 * before calling here, preload does not.
	 */
	private void startLoad(String url) {
		ImageUtils.checkState();

		String fileName = ImageLoader.fileName(url);
		PendingCallback callback = new PendingCallback();
		if (!getStorage(context).exists(fileName)) {
			new ImageLoader(context).loadImage(url, callback);
			pendingLoads.put(url, callback);
		}
	}

	@Override
	public final void preload(List<String> urls) {
		for (String url : urls) {
			startLoad(url);
		}
	}

	/**
	 * Returns false only when nothing is stored and ImageUtils.canDownload denies a download;
	 * otherwise it is true, after starting a load if none is pending.
	 */
	public final boolean isCached(String url) {
		if (!getStorage(context).exists(ImageLoader.fileName(url))) {
			if (!ImageUtils.canDownload(context)) {
				return false;
			}

			if (!pendingLoads.containsKey(url)) {
				startLoad(url);
			}

			// a running download counts as available
			return true;
		} else {
			return true;
		}
	}

	public final Functions.EmptyHolder getImage(String url, ImagePreloader.ImageCallback callback) {
		ImageUtils.checkState();

		String fileName = ImageLoader.fileName(url);

		// A pending download is checked first, so the callback waits for it even if an older file
		// exists.
		if (this.pendingLoads.containsKey(url)) {
			PendingCallback pendingCallback = this.pendingLoads.get(url);
			// The pending entry holds one listener, so a second getImage on the same URL replaces
			// the first caller's callback.
			pendingCallback.setListener(callback);
			return new Functions.EmptyHolder() {
			};
		} else if (!getStorage(this.context).exists(fileName)) {
			new IllegalStateException("can't find image");
			callback.onFailure();
		} else {
			// Decoding runs on the calling thread before getImage returns.
			callback.onSuccess(ImageLoader.decodeFromCache(getStorage(this.context), fileName));
		}

		return Functions.EmptyHolder.EMPTY;
	}

	/**
	 * The storage object is built once, on first use, and reused afterwards.
	 */
	private CacheStorage getStorage(Context context) {
		if (this.storage == null) {
			this.storage = new FileCacheStorage(context);
		}
		return this.storage;
	}

	/**
	 * Receives the loader's result for one URL and forwards it to the listener set by getImage, if
	 * any.
	 */
	private final class PendingCallback implements ImageLoader.BitmapListener {
		private ImagePreloader.ImageCallback listener;

		private PendingCallback() {
		}

		public final void setListener(ImagePreloader.ImageCallback callback) {
			this.listener = callback;
		}

		@Override
		public final void onBitmapLoaded(Bitmap bitmap) {
			if (this.listener != null) {
				this.listener.onSuccess(bitmap);
			}
			Map.Entry<String, PendingCallback> found = null;
			// Entries are matched by identity against this callback, and the map entry is removed
			// by its key.
			for (Map.Entry<String, PendingCallback> entry : ImageCache.this.pendingLoads.entrySet()) {
				if (entry.getValue() == this) {
					found = entry;
				}
			}
			if (found != null) {
				ImageCache.this.pendingLoads.remove(found.getKey());
			}
		}

		/**
		 * On error the entry is removed as well, so later getImage calls fail at once instead of
		 * waiting, and isCached starts the load again.
		 */
		@Override
		public final void onError(Throwable throwable) {
			if (this.listener != null) {
				this.listener.onFailure();
			}
			// Removes through the values view, which drops the first mapping whose value equals
			// this callback.
			ImageCache.this.pendingLoads.values().remove(this);
		}
	}
}
