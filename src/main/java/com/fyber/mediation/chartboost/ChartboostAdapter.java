/*
 * Starts the Chartboost SDK from mediation settings and passes its callbacks to one interstitial
 * adapter and one rewarded-video adapter. The start method checks the app ID and signature at
 * once, then posts all SDK setup to the main thread. So it returns true before the SDK has started
 * and before either adapter field is set. The posted block creates both adapters before it
 * installs the ChartboostEvents delegate, whose callbacks mostly use those fields without null
 * checks. The two caching flags are shared: they switch SDK auto-caching and guard the delayed
 * cache requests made after initialization.
 */
package com.fyber.mediation.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Chartboost.CBMediation;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging.Level;
import com.chartboost.sdk.Model.CBError.CBClickError;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.fyber.mediation.annotations.AdapterDefinition;
import com.fyber.mediation.chartboost.interstitial.InterstitialAdapter;
import com.fyber.mediation.chartboost.video.RewardedVideoAdapter;

import java.util.Map;

@AdapterDefinition(
	apiVersion = 5,
	name = "Chartboost",
	sdkFeatures = {"banners", "blended"},
	version = "6.6.0-r1")
public class ChartboostAdapter extends com.fyber.mediation.b_2 {

	// Constants
	public static final String TAG = ChartboostAdapter.class.getSimpleName();

	// Video
	private boolean cacheRewardedVideos;

	// Interstitial
	private boolean cacheInterstitials;

	// Adapters
	InterstitialAdapter interstitialAdapter;

	// Both adapter fields stay null until the posted setup block runs on the main looper, so d()
	// and c() can return null when called before then.
	RewardedVideoAdapter rewardedVideoAdapter;

	// Handler
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	// Returns false, posting nothing, when either credential check fails. Otherwise it returns
	// true at once while the SDK calls run later, so true does not mean the SDK is ready.
	@Override
	public final boolean a(final Activity activity, final Map<String, Object> settings) {
		com.fyber.utils.a_2.c(TAG, "Starting Chartboost adapter.");

		final String appId = a(settings, "AppId", String.class);
		final String appSignature = a(settings, "AppSignature", String.class);

		// The app ID is checked first, so when both values are absent only the missing-ID message
		// is logged.
		if (com.fyber.utils.b_2.a(appId)) {
			com.fyber.utils.a_2.d(TAG, "Chartboost App ID is missing. Adapter won't start.");
			return false;
		} else if (com.fyber.utils.b_2.a(appSignature)) {
			com.fyber.utils.a_2.d(TAG, "Chartboost App Signature is missing. Adapter won't start.");
			return false;
		}

		// Both flags are assigned before the post, so the runnable and the delegate read the
		// values set by this call.
		this.cacheRewardedVideos = a(
			settings,
			"CacheRewardedVideo",
			Boolean.valueOf(true),
			Boolean.class).booleanValue();
		this.cacheInterstitials = a(
			settings,
			"CacheInterstitials",
			Boolean.valueOf(true),
			Boolean.class).booleanValue();

		mainHandler.post(new Runnable() {

			@Override
			public void run() {

				Chartboost.startWithAppId(activity, appId, appSignature);
				Chartboost.onCreate(activity);
				// Auto-caching is on if either flag is true: with CacheInterstitials false and
				// CacheRewardedVideo true it is still enabled.
				Chartboost.setAutoCacheAds(cacheInterstitials || cacheRewardedVideos);

				// The adapters are created before setDelegate because the delegate callbacks
				// dereference these fields. Constructing RewardedVideoAdapter also enables video
				// prefetch and requests a rewarded video at once.
				interstitialAdapter = new InterstitialAdapter(ChartboostAdapter.this);
				rewardedVideoAdapter = new RewardedVideoAdapter(ChartboostAdapter.this);

				Chartboost.setDelegate(new ChartboostEvents());
				Chartboost.onStart(activity);
				Chartboost.onResume(activity);
				Chartboost.setMediation(CBMediation.CBMediationFyber, com.fyber.a_2.a);

				// Level.valueOf needs an exact constant name. A null value throws
				// NullPointerException and any other non-matching text, such as a lower-case
				// spelling, throws IllegalArgumentException; both leave loggingLevel at ALL.
				final String logLevel = a(settings, "LogLevel", String.class);
				Level loggingLevel = Level.ALL;
				try {
					loggingLevel = Level.valueOf(logLevel);
				} catch (IllegalArgumentException e) {
					com.fyber.utils.a_2.c(TAG, "No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");
				} catch (NullPointerException e) {
					com.fyber.utils.a_2.c(TAG, "No or not proper value has been passed to 'LogLevel' setting key, setting ALL by default.");
				}

				Chartboost.setLoggingLevel(loggingLevel);
				Chartboost.setCustomId(f());
			}
		});

		return true;
	}

	@Override
	public final String a() {
		return "Chartboost";
	}

	@Override
	public final String b() {
		return "6.6.0-r1";
	}

	@Override
	public final com.fyber.ads.interstitials.c.a_2 d() {
		return this.interstitialAdapter;
	}

	@Override
	public final com.fyber.ads.banners.b.b_2<ChartboostAdapter> e() {
		// No banner adapter is created, so this always returns null.
		return null;
	}

	@Override
	public final com.fyber.ads.videos.a.a_2 c() {
		return this.rewardedVideoAdapter;
	}

	public final boolean getCacheRewardedVideos() {
		return this.cacheRewardedVideos;
	}

	public final boolean getCacheInterstitials() {
		return this.cacheInterstitials;
	}

	// Receives SDK callbacks once setDelegate runs, and as an inner class it reads the outer
	// adapter fields, caching flags and mainHandler. Most callbacks log, call the superclass
	// method and forward to one adapter; a few only log.
	public final class ChartboostEvents extends ChartboostDelegate {

		private final String delegateTag = "FyberChartboostDelegate";

		public ChartboostEvents() {
			// Intentionally left blank
		}

		@Override
		public void didInitialize() {
			com.fyber.utils.a_2.d(delegateTag, "CB did initialize, delaying call for ads for 1500 ms...");
			// After a 1500 ms delay on the main looper, each cache request is skipped if its flag
			// is false or its adapter is still null. For example, with CacheInterstitials false
			// only the rewarded video is requested.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (interstitialAdapter != null && cacheInterstitials) {
						interstitialAdapter.cacheInterstitial();
					}

					if (rewardedVideoAdapter != null && cacheRewardedVideos) {
						rewardedVideoAdapter.cacheRewardedVideo();
					}
				}
			}, 1500);
		}

		/**
		 * Logs the superclass answer and returns it unchanged, so no gating is added; the two
		 * should-display checks below do the same.
		 */
		@Override
		public boolean shouldRequestInterstitial(String location) {
			boolean shouldRequest = super.shouldRequestInterstitial(location);
			com.fyber.utils.a_2.d(delegateTag, "Should we request for an interstitial? " + shouldRequest);
			return shouldRequest;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {

			boolean shouldDisplay = super.shouldDisplayInterstitial(location);

			com.fyber.utils.a_2.d(delegateTag, "Should we display an interstitial? " + shouldDisplay);

			return shouldDisplay;
		}

		@Override
		public void didCacheInterstitial(String location) {
			super.didCacheInterstitial(location);
			com.fyber.utils.a_2.d(delegateTag, "Interstitial has been cached.");
			// There is no null check here; this relies on interstitialAdapter being assigned
			// before setDelegate in the start block.
			interstitialAdapter.onInterstitialCached();
		}

		@Override
		public void didFailToLoadInterstitial(String location, CBImpressionError error) {
			com.fyber.utils.a_2.d(delegateTag, "Interstitial load failed.");

			super.didFailToLoadInterstitial(location, error);

			// NO_AD_FOUND goes to onNoAdFound. Every other error is logged through a different
			// call and passed on as its string form through onLoadError.
			if (error.equals(CBImpressionError.NO_AD_FOUND)) {
				com.fyber.utils.a_2.d(delegateTag, "Location: " + location);
				com.fyber.utils.a_2.d(delegateTag, "Error: " + error);
				interstitialAdapter.onNoAdFound();
			} else {
				com.fyber.utils.a_2.a(delegateTag, "Location: " + location);
				com.fyber.utils.a_2.a(delegateTag, "Error: " + error);
				interstitialAdapter.onLoadError(error.toString());
			}
		}

		@Override
		public void didDismissInterstitial(String location) {

			com.fyber.utils.a_2.d(delegateTag, "Interstitial has been dismissed.");

			super.didDismissInterstitial(location);

			// Dismiss and close both end in onInterstitialDismissed, so either SDK callback
			// reports the ad as gone.
			interstitialAdapter.onInterstitialDismissed();
		}

		@Override
		public void didCloseInterstitial(String location) {
			com.fyber.utils.a_2.d(delegateTag, "Interstitial has been closed.");
			super.didCloseInterstitial(location);
			interstitialAdapter.onInterstitialDismissed();
		}

		@Override
		public void didClickInterstitial(String location) {
			com.fyber.utils.a_2.d(delegateTag, "Interstitial has been clicked.");
			super.didClickInterstitial(location);
			interstitialAdapter.onInterstitialClicked();
		}

		@Override
		public void didDisplayInterstitial(String location) {
			com.fyber.utils.a_2.d(delegateTag, "Interstitial has been displayed.");
			super.didDisplayInterstitial(location);
			interstitialAdapter.onInterstitialDisplayed();
		}

		/**
		 * Click-recording failures are only logged; neither adapter is told.
		 */
		@Override
		public void didFailToRecordClick(String uri, CBClickError error) {

			com.fyber.utils.a_2.d(delegateTag, "Click failed to be recorded.");
			com.fyber.utils.a_2.a(delegateTag, "URI: " + uri);
			com.fyber.utils.a_2.a(delegateTag, "Error: " + error);

			super.didFailToRecordClick(uri, error);
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			boolean shouldDisplay = super.shouldDisplayRewardedVideo(location);
			com.fyber.utils.a_2.d(delegateTag, "Should we display RV? " + shouldDisplay);
			return shouldDisplay;
		}

		/**
		 * Only logs: rewarded availability is checked with hasRewardedVideo when the video adapter
		 * is queried.
		 */
		@Override
		public void didCacheRewardedVideo(String location) {
			com.fyber.utils.a_2.d(delegateTag, "RV has been cached");
			super.didCacheRewardedVideo(location);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, CBImpressionError error) {
			com.fyber.utils.a_2.d(delegateTag, "RV failed to be loaded.");
			com.fyber.utils.a_2.a(delegateTag, "Location: " + location);
			com.fyber.utils.a_2.a(delegateTag, "Error: " + error);
			rewardedVideoAdapter.onVideoUnavailable();
			super.didFailToLoadRewardedVideo(location, error);
		}

		/**
		 * Dismissal is not forwarded; closing is reported only from didCloseRewardedVideo.
		 */
		@Override
		public void didDismissRewardedVideo(String location) {
			com.fyber.utils.a_2.d(delegateTag, "RV has been dismissed - let's DO NOT notify as closed");
			super.didDismissRewardedVideo(location);
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			com.fyber.utils.a_2.d(delegateTag, "RV has been closed");
			rewardedVideoAdapter.onVideoClosed();
			super.didCloseRewardedVideo(location);
		}

		/**
		 * Rewarded clicks are only logged, while interstitial clicks are forwarded.
		 */
		@Override
		public void didClickRewardedVideo(String location) {
			com.fyber.utils.a_2.d(delegateTag, "RV has been clicked");
			super.didClickRewardedVideo(location);
		}

		@Override
		public void didCompleteRewardedVideo(String location, int reward) {
			com.fyber.utils.a_2.d(delegateTag, "RV has been completed");
			super.didCompleteRewardedVideo(location, reward);
			// Completion is reported first, and then a new video is requested for the same
			// location so a later query can find one cached.
			rewardedVideoAdapter.onVideoCompleted();
			Chartboost.cacheRewardedVideo(RewardedVideoAdapter.REWARDED_VIDEO_LOCATION);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			com.fyber.utils.a_2.d(delegateTag, "RV has just been shown");
			super.didDisplayRewardedVideo(location);
		}

		@Override
		public void willDisplayVideo(String location) {
			com.fyber.utils.a_2.d(delegateTag, "RV is about to be displayed");
			super.willDisplayVideo(location);
			// Playback start is reported from this will-display callback; didDisplayRewardedVideo
			// only logs.
			rewardedVideoAdapter.onVideoStarted();
		}
	}

}
