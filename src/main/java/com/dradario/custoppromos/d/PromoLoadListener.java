/*
 * Gets either the parsed promo list, possibly empty, or a load failure.
 */
package com.dradario.custoppromos.d;

import java.util.List;

import org.json.JSONObject;

public interface PromoLoadListener {
    void onPromosLoaded(List<JSONObject> promos);

    void onLoadFailed();
}
