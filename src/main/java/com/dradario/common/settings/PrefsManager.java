/*
 * A lazily created singleton wrapping one libGDX Preferences store, named after the application
 * listener's toString because getInstance passes no name. The typed put methods all funnel into
 * putValue, which dispatches on the runtime class to the matching Preferences setter. The getters
 * read straight from the store with the caller's default. A list of PrefsItem entries is used by
 * removeValue, which resets a matching item to its default, and by flush, which writes each item's
 * value before persisting the store.
 */
package com.dradario.common.settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.dradario.common.settings.items.PrefsItem;
import com.dradario.viewport.DebugFlags;
import com.dradario.viewport.StringUtils;

public class PrefsManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static PrefsManager instance;
    private       PrefsListener          observer;
    private       Preferences            prefs;

    private final Array<PrefsItem> items;
    private final String prefsName;

    /**
     * The unsynchronized read avoids locking once the instance exists, and the second check inside
     * the lock stops two threads from both constructing one. Gdx.app must already be set on the
     * first call.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager(null);
                }
            }
        }
        return instance;
    }

    private PrefsManager(String prefsName) {
        if (StringUtils.isEmpty(prefsName))
            prefsName = Gdx.app.getApplicationListener().toString();

        prefs = Gdx.app.getPreferences(prefsName);
        items = new Array<PrefsItem>(4);
        this.prefsName = prefsName;
    }

    public interface PrefsListener {}

    /**
     * Linear, case-insensitive match on key that returns the first match, or null if none matches.
     */
    private PrefsItem findItem(final String key) {
        final Array<PrefsItem> items = this.items;
        for (int i = 0; i < items.size; i++) {
            PrefsItem item = items.get(i);
            if (key.equalsIgnoreCase(item.key))
                return item;
        }
        return null;
    }

    /**
     * Dispatch is on the exact class, so value must be non-null. An unsupported type is only
     * logged and nothing is stored, and the manager is returned either way for chaining.
     */
    private <T> PrefsManager putValue(String key, T value) {
        if (observer != null) {
            PrefsItem item = findItem(key);
        }
        if (value.getClass().equals(Boolean.class)) {
            prefs.putBoolean(key, (Boolean)value);
        } else if (value.getClass().equals(Integer.class)) {
            prefs.putInteger(key, (Integer)value);
        } else if (value.getClass().equals(Long.class)) {
            prefs.putLong(key, (Long)value);
        } else if (value.getClass().equals(Float.class)) {
            prefs.putFloat(key, (Float)value);
        } else if (value.getClass().equals(String.class)) {
            prefs.putString(key, (String) value);
        } else {
            DebugFlags.debug("Unsupported type " + value.getClass());
        }
        return this;
    }

    public final PrefsManager putBoolean(String key, boolean value) {
        return putValue(key, value);
    }
    public final boolean getBoolean(String key, boolean defaultValue) { return prefs.getBoolean(key, defaultValue); }

    public final PrefsManager putInteger(String key, int value) {
        return putValue(key, value);
    }
    public final int getInteger(String key, int defaultValue) { return prefs.getInteger(key, defaultValue); }

    public final PrefsManager putLong(String key, long value) {
        return putValue(key, value);
    }
    public final long getLong(String key, long defaultValue) { return prefs.getLong(key, defaultValue); }

    public final PrefsManager putFloat(String key, float value) {
        return putValue(key, value);
    }
    public final float getFloat(String key, float defaultValue) { return prefs.getFloat(key, defaultValue); }

    public final PrefsManager putString(String key, String value) {
        return putValue(key, value);
    }
    public final String getString(String key) { return prefs.getString(key); }
    public final String getStringOrDefault(String key, String defaultValue) { return prefs.getString(key, defaultValue); }

    /**
     * Resets a tracked item to its default before deleting the stored key, so the next flush
     * writes that default back.
     */
    public final void removeValue(String key) {
        PrefsItem item = findItem(key);
        if (item != null) {
            item.setValue(item.getDefaultValue());
        }
        prefs.remove(key);
    }

    /**
     * Writes each tracked item's current value into the store, then persists the store.
     */
    public final void flush() {
        final Array<PrefsItem> items = this.items;
        for (int i = 0; i < items.size; i++) {
            PrefsItem item = items.get(i);
            if (!items.contains(item, false)) {
                items.add(item);
            }
            putValue(item.key, item.getValue());
        }
        prefs.flush();
    }
}
