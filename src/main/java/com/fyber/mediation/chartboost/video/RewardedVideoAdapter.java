/*
 * Handles Chartboost rewarded videos at REWARDED_VIDEO_LOCATION, which ChartboostAdapter also uses
 * to re-cache after completion. Construction enables prefetching and requests a video at once.
 * Availability queries and show attempts both check hasRewardedVideo, and the on-methods pass
 * ChartboostEvents callbacks to inherited methods.
 */
package com.fyber.mediation.chartboost.video;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.fyber.ads.videos.a.c_2;
import com.fyber.mediation.chartboost.ChartboostAdapter;

public class RewardedVideoAdapter extends com.fyber.ads.videos.a.a_2<ChartboostAdapter> {

	// Constants
	private static final String TAG = RewardedVideoAdapter.class.getSimpleName();
	public static final String REWARDED_VIDEO_LOCATION = "fyber_rewarded_video";

	public RewardedVideoAdapter(ChartboostAdapter adapter) {
		super(adapter);
		Chartboost.setShouldPrefetchVideoContent(true);
		cacheRewardedVideo();
	}

	public static void cacheRewardedVideo() {
		Chartboost.cacheRewardedVideo(REWARDED_VIDEO_LOCATION);
	}

	@Override
	public final void d_() {

		// On a miss it reports NoVideoAvailable and then requests a new cache, so a later query
		// can succeed.
		if (Chartboost.hasRewardedVideo(REWARDED_VIDEO_LOCATION)) {
			a(c_2.Success);
		} else {
			a(c_2.NoVideoAvailable);
			cacheRewardedVideo();
		}

	}

	@Override
	public final void a(Activity activity) {

		// Without a cached video it skips showRewardedVideo and calls e() instead.
		if (Chartboost.hasRewardedVideo(REWARDED_VIDEO_LOCATION)) {
			Chartboost.showRewardedVideo(REWARDED_VIDEO_LOCATION);
		} else {
			e();
		}
	}

	public final void onVideoStarted() {
		c();
	}

	public final void onVideoUnavailable() {
		a(c_2.NoVideoAvailable);
	}

	public final void onVideoClosed() {
		d();
	}

	public final void onVideoCompleted() {
		b();
	}
}
