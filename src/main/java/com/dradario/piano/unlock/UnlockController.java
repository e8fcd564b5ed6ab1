/*
 * Handles unlocking songs and videos. requestUnlock records the request and then either queues a
 * question dialog or calls the Callback at once. consumeUnlock applies what was recorded: it logs
 * analytics, unlocks songs in PianoSettings and counts video shows in VideoPrefs. Video requests
 * get a timer message instead while settings report the limit, and resetLimit lifts that limit
 * once a day has passed.
 */
package com.dradario.piano.unlock;

import android.app.Activity;
import android.graphics.Typeface;

import com.dradario.analytics.AnalyticsManager;
import com.dradario.viewport.StringUtils;
import com.dradario.piano.PianoSettings;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class UnlockController {
    /**
     * Held weakly, so the controller does not keep a destroyed activity alive.
     */
    WeakReference<Activity> activityRef;
    final Typeface font;
    /**
     * Counts video shows and owns the daily limit, and its constructor already lifts an expired
     * limit.
     */
    protected VideoPrefs limiter;
    UnlockController.Callback listener;
    private String songName;
    private String videoName;
    private int unlockType;
    private PianoSettings settings;

    public UnlockController(final Activity activity, final PianoSettings settings, final UnlockController.Callback listener) {
        this.listener = listener;
        this.settings = settings;
        this.activityRef = new WeakReference<>(activity);
        this.font = Typeface.createFromAsset(activity.getAssets(), "fonts/Ubuntu-L.ttf");
        this.limiter = new VideoPrefs(this.activityRef.get(), settings);
    }

    public final int consumeUnlock() {
        // The analytics map is filled while the call's arguments are built, so it reads the name
        // before the name is cleared just below.
        if (!StringUtils.isEmpty(this.videoName)) {
            AnalyticsManager.trackEventWithParams("unlock_for_video", new HashMap<String, String>() {
                {
                    this.put("name", videoName);
                }
            });
            this.videoName = null;
            if (this.limiter != null) {
                this.limiter.recordShow();
            }
        }
        if (!StringUtils.isEmpty(this.songName)) {
            AnalyticsManager.trackEventWithParams(
                    (this.unlockType == 1 ? "fun" : "learning") + "_song_unlocked",
                    new HashMap<String, String>() {
                        {
                            this.put("name", songName);
                        }
                    }
            );
            // Any type other than FUN counts as learning here, which matches the analytics label
            // above.
            if (this.unlockType == 1) {
                this.settings.unlockFunMode(this.songName, true);
            } else {
                this.settings.unlockLearningMode(this.songName, true);
            }
            this.songName = null;
        }
        // unlockType is never cleared, so repeated calls return the last requested type.
        return this.unlockType;
    }

    public final void requestUnlock(int unlockType, final String name) {
        this.unlockType = unlockType;
        if (this.activityRef.get() != null) {
            // Any value other than FUN or LEARNING is handled as a video request.
            switch (unlockType) {
                case UnlockType.FUN:
                case UnlockType.LEARNING:
                    this.songName = name;
                    break;
                default:
                    if (this.settings.isVideoLimited()) {
                        this.activityRef.get().runOnUiThread(ShowTimerAlertTask.of(this));
                        return;
                    }
                    this.videoName = name;
                    break;
            }
            // hideUnlockVideoDialog runs right after the dialog is queued. Later requests
            // therefore skip the question and call the callback straight away, unless settings
            // turn the dialog back on.
            if (this.settings.isShowUnlockVideoDialog()) {
                this.activityRef.get().runOnUiThread(ShowQuestionAlertTask.of(this));
                this.settings.hideUnlockVideoDialog();
            } else if (this.listener != null) {
                this.listener.onUnlocked();
            }
        }
    }

    public final void resetLimit() {
        if (this.limiter != null) {
            this.limiter.checkLimit();
        }
    }

    public interface Callback {
        void onUnlocked();
    }

    public static final class UnlockType {
        public static final int FUN = 1;
        public static final int LEARNING = 2;
        public static final int VIDEO = 3;
        protected UnlockType() {
            super();
        }
        private static final int[] types = new int[]{FUN, LEARNING, VIDEO};

        public static int[] all() {
            // Returns a copy, so callers cannot change the shared array.
            return types.clone();
        }
    }
}
