/*
 * Reads and writes one int under its key, and reads 0 when the key is absent. setValue uses
 * commit, which writes synchronously on the calling thread.
 */
package com.dradario.custoppromos.c;

import android.content.SharedPreferences;

import com.dradario.custoppromos.Counter;

import java.lang.ref.WeakReference;

public final class PrefsCounter extends Counter {

    /**
     * Held weakly: once the preferences object is collected, getValue and setValue throw
     * IllegalStateException.
     */
    private WeakReference<SharedPreferences> preferencesRef;
    private String key;

    public PrefsCounter(SharedPreferences preferences, String key) {
        preferencesRef = new WeakReference<>(preferences);
        this.key = key;
    }

    private SharedPreferences getPreferences() {
        SharedPreferences preferences = preferencesRef.get();
        if (preferences == null) {
            throw new IllegalStateException("can't find SharedPreferences instance");
        }
        return preferences;
    }

    @Override
    public final int getValue() {
        return getPreferences().getInt(key, 0);
    }

    @Override
    public final void setValue(int count) {
        getPreferences().edit().putInt(key, count).commit();
    }
}
