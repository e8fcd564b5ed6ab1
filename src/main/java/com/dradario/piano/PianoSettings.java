/*
 * Wraps a SessionSettings: the overridden methods forward to it, and for changes they flush the
 * PrefsManager it supplied. The remaining methods read and write piano, keyboard, promo, video and
 * install-date values directly in that manager under fixed string keys. Most writers flush at
 * once, but incrementLoginStartCount, markSafeExit, setNeedPromo and markWasPromo only put, so
 * their values persist only after a later flush. Date logic measures elapsed time from
 * System.currentTimeMillis in 86400000 ms days. The initialized and newDay fields live in memory
 * only and start false in each new instance.
 */
package com.dradario.piano;

import com.badlogic.gdx.math.MathUtils;
import com.dradario.common.settings.PrefsManager;
import com.dradario.common.settings.SessionSettings;
import com.dradario.piano.board.BoardBase;
import com.dradario.piano.game.GameMode;

public final class PianoSettings extends SessionSettings {

    private static final String[] INSTRUMENT_NAMES = {
            "vintage_piano", "grand piano", "pizzicato", "strings", "accordion", "harp", "organ", "electric guitar", "harpsichord"
    };

    private static final String[] COMING_SOON_INSTRUMENT_NAMES = {
            "vintage_piano", "grand piano", "coming_soon"
    };
    /**
     * Overridden methods delegate to this wrapped instance rather than to inherited behaviour.
     */
    private final SessionSettings settings;
    /**
     * Obtained once from settings.getPrefs() in the constructor and used for every read, write and
     * flush here.
     */
    private final PrefsManager preferences;

    private boolean initialized;
    private boolean newDay;

    public PianoSettings(SessionSettings settings) {
        this.settings = settings;
        this.preferences = settings.getPrefs();
    }


    @Override
    public final boolean isRated() {
        return settings.isRated();
    }

    @Override
    public final boolean isMoreShown() {
        return settings.isMoreShown();
    }

    @Override
    public final void setMoreShown(boolean more_shown) {
        // Each overridden setter delegates first and then flushes, so the change is written at
        // once rather than waiting for a later flush.
        settings.setMoreShown(more_shown);
        preferences.flush();
    }

    @Override
    public final void setMoreAppClicked(boolean more_clicked) {
        settings.setMoreAppClicked(more_clicked);
        preferences.flush();
    }

    @Override
    public final void setTrackApps(boolean track) {
        settings.setTrackApps(track);
        preferences.flush();
    }

    @Override
    public final int getStartCount() {
        return settings.getStartCount();
    }

    @Override
    public final void incrementStartCount() {
        settings.incrementStartCount();
        preferences.flush();
    }

    @Override
    public final void flush() {
        preferences.flush();
    }

    @Override
    public final PrefsManager getPrefs() {
        return preferences;
    }


    public final void incrementLoginStartCount() {
        final String key = "sets_login_start_count";
        // Read-increment-write with a default of 0, so the first call stores 1. Nothing is flushed
        // here.
        preferences.putInteger(key, preferences.getInteger(key, 0) + 1);
    }

    public final int getInstrument() {
        return preferences.getInteger("sets_instrument", 0);
    }

    public final void setInstrument(final int instrument) {
        preferences.putInteger("sets_instrument", instrument);
        preferences.flush();
    }

    public final int getSelectedInstrument() {
        // Kept under a separate key from getInstrument, so the two values can differ; both default
        // to 0.
        return preferences.getInteger("sets_instrument_selected", 0);
    }

    public final void setSelectedInstrument(final int instrument) {
        preferences.putInteger("sets_instrument_selected", instrument);
        preferences.flush();
    }

    public final boolean isNeedKbSignature() {
        return preferences.getBoolean("sets_need_kb_signature", false);
    }


    public final void setNeedKbSignature(final boolean value) {
        preferences.putBoolean("sets_need_kb_signature", value);
        preferences.flush();
    }

    public final BoardBase.BoardConfig getKbSignatureLocale() {
        // The value is stored as an ordinal by setKbSignatureLocale and mapped back through
        // fromIndex, with index 0 when nothing is saved.
        return BoardBase.BoardConfig.fromIndex(preferences.getInteger("sets_kb_signature_locale", 0));
    }

    public final void setKbSignatureLocale(final BoardBase.BoardConfig value) {
        // Saving the ordinal ties stored data to the declaration order of BoardConfig constants.
        preferences.putInteger("sets_kb_signature_locale", value.ordinal());
        preferences.flush();
    }

    public final int getKbCount() {
        return preferences.getInteger("sets_kb_count", 1);
    }

    public final void setKbCount(int count) {
        // Values outside 1..2 are pulled into range: 5 stores 2, and 0 stores 1.
        count = MathUtils.clamp(count, 1, 2);
        preferences.putInteger("sets_kb_count", count);
        preferences.flush();
    }

    public final float getKbTopScale() {
        return preferences.getFloat("sets_kb_top_scale", 1);
    }

    public final void setKbTopScale(final float scale) {
        preferences.putFloat("sets_kb_top_scale", scale);
        preferences.flush();
    }

    public final float getKbBottomScale() {
        return preferences.getFloat("sets_kb_bottom_scale", 1);
    }

    public final void setKbBottomScale(final float scale) {
        preferences.putFloat("sets_kb_bottom_scale", scale);
        preferences.flush();
    }

    public final float getTopKbKey() {
        // Negative infinity is returned when this key has never been written; getBottomKbKey uses
        // the same default.
        return preferences.getFloat("sets_top_kb_key", Float.NEGATIVE_INFINITY);
    }

    public final void setTopKbKey(final float key) {
        preferences.putFloat("sets_top_kb_key", key);
        preferences.flush();
    }

    public final float getBottomKbKey() {
        return preferences.getFloat("sets_bottom_kb_key", Float.NEGATIVE_INFINITY);
    }

    public final void setBottomKbKey(final float key) {
        preferences.putFloat("sets_bottom_kb_key", key);
        preferences.flush();
    }

    public final boolean isKbSustain() {
        // Sustain defaults to on when nothing has been saved.
        return preferences.getBoolean("sets_kb_sustain", true);
    }

    public final void setKbSustain(final boolean value) {
        preferences.putBoolean("sets_kb_sustain", value);
        preferences.flush();
    }

    public final void markSafeExit(final boolean value) {
        preferences.putBoolean("app_safe_exit", true);
    }

    public final void resetMoreShowsCount(final int limit) {
        preferences.putInteger("more_shows_count", 0);
        preferences.flush();
    }

    public final void resetMoreClickedApps(final int limit) {
        preferences.putInteger("more_clicked_apps", 0);
        preferences.flush();
    }

    public final boolean isNeedPromo() {
        return preferences.getBoolean("sets_need_promo", false);
    }

    public final void setNeedPromo(boolean needPromo) {
        preferences.putBoolean("sets_need_promo", needPromo);
    }

    public final void markWasPromo(boolean b) {
        preferences.putBoolean("sets_was_promo", true);
    }

    public final void saveAdsTimer() {
        // Records the current time in milliseconds; putLong returns the manager, so flush is
        // chained onto it.
        preferences.putLong("adsTimer", System.currentTimeMillis()).flush();
    }

    public final int getSession() {
        return preferences.getInteger("session", 0);
    }

    public final void incrementSession() {
        // Starts from a default of 0, so the first call stores 1.
        preferences.putInteger("session", getSession() + 1).flush();
    }

    public final boolean hasInstallDate() {
        String key = "install_date_1";
        // A result of -1 means no install time is stored yet. The method then records now and
        // returns false, so only the first call returns false and every later call returns true.
        long last = preferences.getLong(key, -1L);
        if (last == -1L) {
            preferences.putLong(key, System.currentTimeMillis()).flush();
            return false;
        }
        return true;
    }

    public final String getInstallAgeBucket() {
        String key = "install_date_1";
        // The default here is 0, not -1. If no install time was ever stored, diff is the whole
        // epoch time, which lands in the null branch.
        long last = preferences.getLong(key, 0L);
        long diff = System.currentTimeMillis() - last;
        // The thresholds are 1, 3, 6 and 14 days in milliseconds. For example, 2 days (172800000
        // ms) exceeds 86400000 but not 259200000, giving "1-3". Anything over 14 days returns
        // null.
        if (diff <= 86400000L) {
            return "0";
        } else {
            if (diff <= 259200000L) {
                return "1-3";
            } else {
                if (diff <= 518400000L) {
                    return "4-6";
                } else {
                    if (diff <= 1209600000L) {
                        return "7-14";
                    } else {
                        return null;
                    }
                }
            }
        }
    }

    public final long getDaysSinceInstall() {
        long last = preferences.getLong("install_date_1", 0L);
        long diff = System.currentTimeMillis() - last;
        // Integer division floors, so 47 hours (169200000 ms) gives 1.
        return diff / 86400000L;
    }

    public final boolean getAndSetFlag(String key) {
        // The key gets an underscore suffix. The old value is returned before true is stored, so
        // the first call for a key returns false and every later call returns true.
        boolean value = preferences.getBoolean(key + "_", false);
        preferences.putBoolean(key + "_", true).flush();
        return value;
    }

    /**
     * Stores today's day number and remembers whether it differs from the day of the previous
     * session. Days are counted in whole 86400000 ms periods since the epoch.
     */
    public final void updateSessionDay() {
        final long day = System.currentTimeMillis() / 86400000L;
        // The old day must be read before the put below; otherwise the comparison would always see
        // today's value.
        newDay = preferences.getLong("session_day", -1L) != day;
        preferences.putLong("session_day", day).flush();
    }

    /**
     * True when the last updateSessionDay found a day other than that of the previous session; the
     * first session counts as a new day. Kept in memory only.
     */
    public final boolean isNewDay() {
        return newDay;
    }

    public final void setPitchHelpShown() {
        preferences.putBoolean("PITCH_HELP", true).flush();
    }

    public final boolean isPitchHelpShown() {
        return preferences.getBoolean("PITCH_HELP", false);
    }

    public final void enableFunMode() {
        preferences.putBoolean("FUN_MODE", true).flush();
    }

    public final boolean isFunMode() {
        return preferences.getBoolean("FUN_MODE", false);
    }

    public static boolean isEnabled() {
        return true;
    }

    public final boolean isVideoLimited() {
        boolean limited = preferences.getBoolean("VIDEO_LIMIT", false);
        return limited;
    }


    public final void setVideoLimit(boolean limit) {
        preferences.putBoolean("VIDEO_LIMIT", limit);
        // VIDEO_LIMIT_TIME is only written when enabling. Clearing the limit leaves the last
        // stored time in place.
        if (limit) {
            preferences.putLong("VIDEO_LIMIT_TIME", System.currentTimeMillis());
        }
        preferences.flush();
    }

    public final void checkNewUser() {
        String flag = "NEW_USER_CHECKED_1";
        // Runs its body once per preferences store. After the flag is set, NEW_USER is never
        // recomputed. NEW_USER becomes true when the wrapped start count is at most 2 at that
        // moment.
        if (!preferences.getBoolean(flag, false)) {
            preferences.putBoolean(flag, true)
                    .putBoolean("NEW_USER", settings.getStartCount() <= 2)
                    .flush();
        }
    }

    public final void hideUnlockVideoDialog() {
        preferences.putBoolean("IS_SHOW_UNLOCK_VIDEO_DIALOG", false).flush();
    }

    public final boolean isShowUnlockVideoDialog() {
        // Defaults to true, so the dialog shows until hideUnlockVideoDialog stores false.
        return preferences.getBoolean("IS_SHOW_UNLOCK_VIDEO_DIALOG", true);
    }

    public final void setInstrumentJson(GameMode mode, String json) {
        // The key is the mode's string form plus "_JSON", giving each GameMode its own entry; a
        // null mode maps to "null_JSON".
        preferences.putString(String.valueOf(mode) + "_JSON", json).flush();
    }

    public final String getInstrumentJson(GameMode mode) {
        // Returns "[{}]" when nothing is stored. isFirstAdvancedStart compares against this exact
        // string.
        return preferences.getStringOrDefault(String.valueOf(mode) + "_JSON", "[{}]");
    }

    public final boolean isFunModeUnlocked(String pianoType) {
        // The piano type is appended with no separator, giving one flag per type. unlockFunMode
        // builds the same key, so the two stay in step.
        String key = "FUN_MODE_UNLOCK" + pianoType;
        return preferences.getBoolean(key, false);
    }

    public final void unlockFunMode(String pianoType, boolean unlock) {
        String key = "FUN_MODE_UNLOCK" + pianoType;
        preferences.putBoolean(key, true).flush();
    }

    public final boolean isLearningModeUnlocked(String key2) {
        String key = "LEARNING_MODE_UNLOCK" + key2;
        return preferences.getBoolean(key, false);
    }

    public final void unlockLearningMode(String pianoType, boolean unlock) {
        String key = "LEARNING_MODE_UNLOCK" + pianoType;
        preferences.putBoolean(key, true).flush();
    }


    public final void resetFirstAdvancedStart(GameMode gameMode, boolean value) {
        String key = "IS_FIRST_ADVANCED_START" + gameMode;
        preferences.putBoolean(key, false).flush();
    }

    public final boolean isFirstAdvancedStart(GameMode gameMode) {
        String key = "IS_FIRST_ADVANCED_START" + gameMode;
        // With no stored flag, a mode counts as a first start exactly when its instrument JSON
        // equals "[{}]". Once resetFirstAdvancedStart stores false, the stored value wins.
        return preferences.getBoolean(key, getInstrumentJson(gameMode).equals("[{}]"));
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void setInitialized(final boolean initialized) {
        // Not persisted; a new PianoSettings starts uninitialized.
        this.initialized = initialized;
    }
}
