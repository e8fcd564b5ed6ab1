/*
 * Tracks which activity is started and connects PromoManager to it. On the first activity start it
 * makes this application PromoManager's listener. It also installs a log sink that posts each
 * event to the libGDX app thread as a PromoEventTask. Each resumed activity is registered with
 * PromoManager and unregistered on pause. PromoManager's ready and failure callbacks are logged
 * here. They are then passed on to the current activity only when it implements
 * PromoManager.Listener; otherwise they go nowhere.
 */
package com.dradario;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.dradario.custoppromos.PromoManager;
import com.dradario.custoppromos.e.LogSink;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PianoAndroidApplication extends MultiDexApplication implements PromoManager.Listener {
	/**
	 * Weak, so a stopped activity held here can still be collected; null or cleared means there is
	 * no activity to forward to.
	 */
	private WeakReference<Activity> currentActivity;
	/**
	 * Makes the PromoManager setup run once, on the first onActivityStarted rather than in
	 * onCreate.
	 */
	private boolean initialized;

	@Override
	public void onCreate() {
		super.onCreate();

		registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
			@Override
			public final void onActivityStarted(final Activity activity) {
				currentActivity = new WeakReference<>(activity);
				if (!initialized) {
					PromoManager.getInstance(PianoAndroidApplication.this).setListener(PianoAndroidApplication.this);

					PromoManager.getInstance(PianoAndroidApplication.this);
					PromoManager.setLogSink(new PromoEventListener());
					initialized = true;
				}
			}

			@Override
			public final void onActivityResumed(final Activity activity) {
				super.onActivityResumed(activity);
				try {
					// An IllegalStateException from PromoManager is printed and swallowed, so this
					// lifecycle callback does not throw it on.
					PromoManager.getInstance(PianoAndroidApplication.this).registerActivity(activity);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

			@Override
			public final void onActivityPaused(final Activity activity) {
				super.onActivityPaused(activity);
				try {
					PromoManager.getInstance(PianoAndroidApplication.this).unregisterActivity();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

			@Override
			public final void onActivityStopped(final Activity activity) {
				// Cleared when the started activity stops, so results that arrive while no activity
				// is started are dropped; an activity stopping after the next one started leaves it.
				if (currentActivity != null && currentActivity.get() == activity) {
					currentActivity = null;
				}
			}
		});
	}

	@Override
	public final void onReady() {
		Log.d("PianoAndroidApplication", "onInitializeSuccessful");

		PromoManager.Listener listener = findListener();
		if (listener != null) {
			listener.onReady();
		}
	}

	/**
	 * Returns the current activity only while it is still alive and implements
	 * PromoManager.Listener, else null.
	 */
	private PromoManager.Listener findListener() {
		if (currentActivity != null && currentActivity.get() != null) {
			final Activity activity = currentActivity.get();
			if (activity instanceof PromoManager.Listener) {
				return (PromoManager.Listener) activity;
			}
		}
		return null;
	}

	@Override
	public final void onFailed() {
		Log.e("PianoAndroidApplication", "onInitializeFailed");

		PromoManager.Listener listener = findListener();
		if (listener != null) {
			listener.onFailed();
		}
	}

	private final class PromoEventListener implements LogSink {
		@Override
		public final void logEvent(final String eventName, final Map<String, String> params) {
			// Runs the event on the libGDX application thread instead of the thread that logged
			// it.
			Gdx.app.postRunnable(PromoEventTask.create(eventName, params));
		}
	}
}
