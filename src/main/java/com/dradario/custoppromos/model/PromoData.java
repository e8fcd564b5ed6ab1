/*
 * Base promo configuration parsed from JSON: name, type, event handlers, impressions limit and
 * handler mode. It also provides the localization helpers its subclasses use. A value may be a
 * plain string or an object mapping language codes to strings; pickLocalized tries the device
 * language, then the fallback language, then "en". The two-argument getLocalizedString delegates
 * to the overridable three-argument form, so subclasses can change how every key is read.
 */
package com.dradario.custoppromos.model;

import com.dradario.custoppromos.PromoEventHandler;
import com.dradario.custoppromos.PromoManager;
import com.dradario.custoppromos.PromoTypes.ImpressionComparator;
import com.dradario.custoppromos.PromoTypes.LogicOperator;
import com.dradario.custoppromos.PromoTypes.PromoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoData {
	private String promoName;
	private PromoType promoType;
	private ArrayList<PromoEventHandler> handlers;
	private LogicOperator handlersMode;
	/**
	 * Keeps -1 when parsing stops before "totalImpressionsLimit" is read.
	 */
	private int impressionsLimit = -1;

	public PromoData(JSONObject json) {
		// Fields are read in order, and the first missing key stops the rest; for example, a
		// missing "handlers" leaves handlers null and impressionsLimit at -1. Debug builds throw
		// instead.
		try {
			this.promoName = json.getString("promoName");
			this.promoType = PromoType.fromName(json.getString("promoType"));
			this.handlers = parseHandlers(json.getJSONArray("handlers"));
			this.impressionsLimit = json.getInt("totalImpressionsLimit");
		} catch (JSONException e) {
			e.printStackTrace();
			if (PromoManager.isDebuggable()) {
				throw new IllegalStateException(e);
			}
		}
		// Set outside the try, so it is filled even when the required keys fail; And is passed as
		// the fallback mode.
		this.handlersMode = LogicOperator.fromName(json.optString("handlersMode"), LogicOperator.And);
	}

	public Map<String, String> getParams() {
		Map<String, String> map = new HashMap<>();
		map.put("promoName", promoName);
		return map;
	}

	/**
	 * Each entry needs "eventName", "impressionIndex" and "comparator"; one bad entry aborts the
	 * whole list.
	 */
	private static ArrayList<PromoEventHandler> parseHandlers(JSONArray json) throws JSONException {
		ArrayList<PromoEventHandler> handlers = new ArrayList<>();
		for (int i = 0; i < json.length(); i++) {
			JSONObject o = json.getJSONObject(i);
			String eventName = o.getString("eventName");
			int impressionIndex = o.getInt("impressionIndex");
			ImpressionComparator comparator = ImpressionComparator.fromName(o.getString("comparator"));
			handlers.add(new PromoEventHandler(eventName, impressionIndex, comparator));
		}
		return handlers;
	}

	final String getLocalizedString(JSONObject json, String key) throws JSONException {
		return this.getLocalizedString(json, key, "en");
	}

	/**
	 * An object under the key is localized by language; anything else is read with getString,
	 * which throws when the key is absent.
	 */
	String getLocalizedString(JSONObject json, String key, String fallbackLanguage) throws JSONException {
		if (json.optJSONObject(key) != null) {
			return PromoData.pickLocalized(json.getJSONObject(key), fallbackLanguage);
		}
		return json.getString(key);
	}

	/**
	 * Returns defaultValue when the lookup throws JSONException, for example when the key is
	 * missing. Because the lookup is routed through the overridable form, rotation in subclasses
	 * applies here too.
	 */
	final String getStringOr(JSONObject json, String key, String defaultValue) {
		try {
			defaultValue = getLocalizedString(json, key);
		} catch (JSONException ignored) {
		}
		return defaultValue;
	}

	/**
	 * Returns defaultValue when the key is missing or not readable as an int.
	 */
	final Integer getIntOr(JSONObject json, String key, Integer defaultValue) {
		try {
			defaultValue = json.getInt(key);
		} catch (JSONException ignored) {
		}
		return defaultValue;
	}

	/**
	 * Localizes the given object itself, with no key, falling back to English.
	 */
	protected final String getLocalizedString(JSONObject json) {
		return PromoData.pickLocalized(json, "en");
	}

	/**
	 * Example: with a device language of "fr", json {"en":"Hi"} and fallback "en", the "fr" lookup
	 * throws and "Hi" is returned; when neither key exists, optString yields an empty string.
	 */
	protected static String pickLocalized(JSONObject json, String fallbackLanguage) {
		String result;
		String locale = Locale.getDefault().getLanguage();
		try {
			result = json.getString(locale);
		} catch (JSONException e) {
			e.printStackTrace();
			try {
				result = json.getString(fallbackLanguage);
			} catch (JSONException e2) {
				e2.printStackTrace();
				result = json.optString("en");
			}
		}
		return result;
	}

	public final int getImpressionsLimit() {
		return this.impressionsLimit;
	}

	public final String getPromoName() {
		return this.promoName;
	}

	public final LogicOperator getHandlersMode() {
		return this.handlersMode;
	}

	public final ArrayList<PromoEventHandler> getHandlers() {
		return this.handlers;
	}

	public final PromoType getPromoType() {
		return this.promoType;
	}
}
