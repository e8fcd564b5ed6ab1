/*
 * Gives each counter key a PrefsCounter over the private "PROMO_PREFS" preferences file. Counters
 * made for the same key share one stored value, and this cache keeps the preferences strongly
 * referenced.
 */
package com.dradario.custoppromos.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterProvider;

public final class PrefsCache extends CounterProvider {

    private SharedPreferences preferences;

    public PrefsCache(Context context) {
        this.preferences = context.getSharedPreferences("PROMO_PREFS", Context.MODE_PRIVATE);
    }

    @Override
    protected final Counter counterFor(String key) {
        return new PrefsCounter(preferences, key);
    }

}
