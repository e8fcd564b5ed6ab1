/*
 * DialogPromo variant that limits rotation to the variants the shared SchemeFilter does not
 * accept. The filter is a static weak reference shared by all instances and is set through the
 * create factories. The kept variant indexes are computed in the constructor. getRotatorCount then
 * reports their number, so the rotator counts over the filtered list, and selectIndex maps its
 * pick back to the original variant index. When no variant is left, selectIndex gives -1, which
 * makes the rotation-aware lookups return null.
 */
package com.dradario.custoppromos.model;

import com.dradario.custoppromos.CounterProvider;
import com.dradario.custoppromos.PromoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemePromo extends DialogPromo {
    /**
     * Replaced only when unset or already collected, so the first live filter wins.
     */
    protected static WeakReference<SchemeFilter> listener;
    private List<Integer> schemeIndexes;

    public static SchemePromo create(JSONObject json, CounterProvider counterProvider, SchemeFilter listener) {
        if (SchemePromo.listener == null || SchemePromo.listener.get() == null) {
            SchemePromo.listener = new WeakReference<>(listener);
        }
        return new SchemePromo(json, counterProvider);
    }

    protected SchemePromo(JSONObject json, CounterProvider counterProvider) {
        super(json, counterProvider);
        this.schemeIndexes = this.loadSchemeIndexes();
    }

    @Override
    public final int getRotatorCount() {
        // Null only while the superclass constructor runs, before loadSchemeIndexes has been
        // assigned.
        if (this.schemeIndexes == null) {
            return super.getRotatorCount();
        }
        return this.schemeIndexes.size();
    }

    /**
     * Without urlScheme every variant is kept; with it, a filter must already have been passed to
     * SchemePromo.create or BannerPromo.create.
     */
    private List<Integer> loadSchemeIndexes() {
        JSONArray schemesData = this.getJson().optJSONArray("urlScheme");
        List<Integer> schemes;
        if (schemesData != null) {
            SchemeFilter listener = SchemePromo.listener.get();
            // Debug builds fail fast when no live filter is available.
            if (listener == null && PromoManager.isDebuggable()) {
                throw new IllegalStateException();
            }

            schemes = filterSchemes(schemesData, listener);
        } else {
            schemes = this.allIndexes();
        }
        return schemes;
    }

    @Override
    protected final int selectIndex() {
        // An empty list is recomputed on each selection, so the filter is asked again.
        if (this.schemeIndexes == null || this.schemeIndexes.isEmpty()) {
            this.schemeIndexes = loadSchemeIndexes();
        }

        if (!this.schemeIndexes.isEmpty()) {
            // The superclass picks a position in the filtered list; for example, with
            // schemeIndexes [1, 3] and position 1, variant 3 is returned.
            int index = super.selectIndex();
            return this.schemeIndexes.get(index);
        } else {
            return -1;
        }
    }

    private List<Integer> allIndexes() {
        List<Integer> schemes = new ArrayList<>();
        // During construction, schemeIndexes is still null, so this uses the JSON rotatorCount and
        // yields 0 through rotatorCount - 1.
        for (int i = 0; i < this.getRotatorCount(); i++) {
            schemes.add(i);
        }
        return schemes;
    }

    /**
     * Example: for urlScheme ["a", ["b", "c"]] with a filter that accepts "a" and "b" but not "c",
     * index 0 is dropped and index 1 is kept, because one non-accepted scheme in a group is
     * enough.
     */
    private static List<Integer> filterSchemes(JSONArray array, SchemeFilter listener) {
        List<Integer> schemes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray multipleSchemes = array.optJSONArray(i);
            if (multipleSchemes == null && !listener.accepts(array.optString(i))) {
                schemes.add(i);
            } else if (multipleSchemes != null) {
                for (int j = 0; j < multipleSchemes.length(); j++) {
                    String scheme = multipleSchemes.optString(j);
                    if (!listener.accepts(scheme)) {
                        schemes.add(i);
                        break;
                    }
                }
            }
        }
        return schemes;
    }

    public final boolean hasSchemes() {
        return this.schemeIndexes != null && !this.schemeIndexes.isEmpty();
    }

    public interface SchemeFilter {
        boolean accepts(String subject);
    }
}
