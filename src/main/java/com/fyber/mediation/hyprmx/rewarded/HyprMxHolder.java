/*
 * Process-wide holder for one HyprMX rewarded video adapter, created on the first getInstance call
 * under the class lock. The adapter is null until setRewardedVideo is called, and a later set
 * replaces it.
 */
package com.fyber.mediation.hyprmx.rewarded;

public final class HyprMxHolder {

    private com.fyber.mediation.hyprmx.rv.HyprMxVideoAdapter rewardedVideo;

    private static HyprMxHolder instance;

    private HyprMxHolder() {}

    /**
     * Get singleton instance
     */
    public static synchronized HyprMxHolder getInstance() {
        if (instance == null) instance = new HyprMxHolder();
        return instance;
    }

    public final com.fyber.mediation.hyprmx.rv.HyprMxVideoAdapter getRewardedVideo() {
        return rewardedVideo;
    }

    public final void setRewardedVideo(com.fyber.mediation.hyprmx.rv.HyprMxVideoAdapter rewardedVideo) {
        this.rewardedVideo = rewardedVideo;
    }
}
