/*
 * Handles Chartboost interstitials at the fixed location "fyber_interstitial". Loading requests a
 * cache, and showing checks the cache first. The on-methods, called by ChartboostEvents, pass SDK
 * events to inherited methods.
 */
package com.fyber.mediation.chartboost.interstitial;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.fyber.mediation.chartboost.ChartboostAdapter;

public class InterstitialAdapter extends com.fyber.ads.interstitials.c.a_2<ChartboostAdapter> {

	// Constants
	private static final String TAG = InterstitialAdapter.class.getSimpleName();

	public InterstitialAdapter(ChartboostAdapter adapter) {
		super(adapter);
	}

	@Override
	protected final void a(Context context) {
		cacheInterstitial();
	}

	/**
	 * This method is static, but the delayed post-initialization task calls it on an instance. The
	 * location literal is repeated in the show path and must match it.
	 */
	public static void cacheInterstitial() {
		Chartboost.cacheInterstitial("fyber_interstitial");
	}

	@Override
	protected final void a(Activity activity) {
		// Shows only when a cached ad exists; otherwise it calls b with a message and does not
		// call showInterstitial.
		if (Chartboost.hasInterstitial("fyber_interstitial")) {
			Chartboost.showInterstitial("fyber_interstitial");
		} else {
			com.fyber.utils.a_2.d(TAG, "Chartboost.hasInterstitial(fyber_interstitial) returned `false`;");
			b("Ad has not been cached yet.");
		}

	}

	public final void onInterstitialCached() {
		c();
	}

	public final void onNoAdFound() {
		d();
	}

	public final void onLoadError(String message) {
		a(message);
	}

	public final void onInterstitialDisplayed() {
		e();
	}

	public final void onInterstitialClicked() {
		f();
	}

	public final void onInterstitialDismissed() {
		g();
	}
}
