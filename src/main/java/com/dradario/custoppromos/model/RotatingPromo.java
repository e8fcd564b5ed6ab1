package com.dradario.custoppromos.model;

import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.CounterProvider;
import com.dradario.custoppromos.PromoTypes;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promo with several variants; rotate() picks the current index, which array-valued keys then use.
 */
public abstract class RotatingPromo extends PromoData {
	private JSONObject json;
	private PromoTypes.NumberOperator rotatorMode;
	private int rotatorCount;
	private int currentIndex = 0;
	private Counter counter;

	public RotatingPromo(JSONObject json, CounterProvider counterProvider) {
		super(json);
		this.json = json;
		this.rotatorCount = this.getIntOr(json, "rotatorCount", 1);
		this.rotatorMode = PromoTypes.NumberOperator.fromName(this.getStringOr(json, "rotatorMode", "Random"));
		// The counter is keyed by promo name, so promos with the same name share rotation state.
		this.counter = counterProvider.indexCounter(this.getPromoName());
	}

	protected final JSONObject getJson() {
		return this.json;
	}

	public final int getCurrentIndex() {
		return this.currentIndex;
	}

	/**
	 * Returns the maximum amount of values available for rotation
	 */
	public int getRotatorCount() {
		return this.rotatorCount;
	}

	@Override
	public final Map<String, String> getParams() {
		// The suffix is 1-based and added only when there is more than one variant: index 2 of 3
		// gives "name_3".
		return new HashMap<String, String>() {
			{
				String suffix = "";
				if (RotatingPromo.this.rotatorCount > 1) {
					suffix += "_" + String.valueOf(RotatingPromo.this.getCurrentIndex() + 1);
				}
				this.put("promoName", RotatingPromo.this.getPromoName() + suffix);
			}
		};
	}

	/**
	 * Returns index picked for further rotation
	 */
	protected int selectIndex() {
		// The chosen index is stored back so the next selection continues from it.
		int index = this.rotatorMode.apply(this.counter.getValue(), this.getRotatorCount());
		this.counter.setValue(index);
		return index;
	}

	public final void rotate() {
		this.currentIndex = this.selectIndex();
	}

	/**
	 * Retrieves localized string from one of the keys in json.
	 * If obtained json is array, it will reference string with the current index.
	 * If json doesn't contain array under 'key', the plain value is obtained.
	 * Returns null when no index is selected.
	 *
	 * @return resulting string
	 */
	@Override
	public final String getLocalizedString(JSONObject json, String key, String lang) throws JSONException {
		// -1 means no variant qualifies, so every localized field reads as null.
		if (this.currentIndex == -1) {
			return null;
		}
		JSONArray array = json.optJSONArray(key);
		if (array != null) {
			int index = this.currentIndex;
			if (array == null || array.length() == 0) {
				throw new IllegalArgumentException("list can't be empty");
			}
			// An index past a shorter array falls back to entry 0: index 3 on a 2-entry array
			// reads entry 0.
			if (index >= array.length()) {
				index = 0;
			}
			// Entries may be language maps or plain strings.
			JSONObject localizationData = array.optJSONObject(index);
			if (localizationData != null) {
				return pickLocalized(localizationData, lang);
			} else {
				return array.getString(index);
			}
		} else {
			return super.getLocalizedString(json, key, lang);
		}
	}
}
