/*
 * Reads and writes session flags and a start counter through a PrefsManager under fixed keys.
 * Every method tolerates a null manager, which the protected no-argument constructor leaves in
 * place: reads then return false or 0 and writes are skipped. Writes are only persisted after
 * flush.
 */
package com.dradario.common.settings;

public class SessionSettings {
    protected PrefsManager prefs;

    protected SessionSettings() {}

    public SessionSettings(PrefsManager prefsManager) {
        prefs = prefsManager;
    }

    public boolean isRated() {
        return prefs != null && prefs.getBoolean("sets_is_rated", false);
    }

    public boolean isMoreShown() {
        return prefs != null && prefs.getBoolean("sets_more_was_shown", false);
    }

    public void setMoreShown(boolean value) {
        if (prefs != null) prefs.putBoolean("sets_more_was_shown", value);
    }

    public void setMoreAppClicked(boolean value) {
        if (prefs != null) prefs.putBoolean("sets_more_was_app_clicked", value);
    }

    public void setTrackApps(boolean value) {
        if (prefs != null) prefs.putBoolean("track_apps", value);
    }

    public int getStartCount() {
        return prefs != null ? prefs.getInteger("sets_start_count", 0) : 0;
    }

    /**
     * Reads the current count, then stores one more, so 4 becomes 5.
     */
    public void incrementStartCount() {
        if (prefs != null) prefs.putInteger("sets_start_count", getStartCount() + 1);
    }

    public void flush() {
        if (prefs != null) prefs.flush();
    }

    public PrefsManager getPrefs() {
        return prefs;
    }
}
