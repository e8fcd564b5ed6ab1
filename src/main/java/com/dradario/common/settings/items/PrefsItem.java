/*
 * Tracks one keyed preference value with a default supplied by a subclass. Equality and hash
 * combine the key and the value, so the key must be non-null for either to work.
 */
package com.dradario.common.settings.items;

public abstract class PrefsItem<T> {
	public String key;
	private T value;
	public abstract T getDefaultValue();
	public final T getValue() { return value; }

	/**
	 * Null-aware comparison: setting null over null, or a value equal to the current one, returns
	 * false and leaves the field unchanged.
	 */
	public final boolean setValue(T t) {
		boolean changed = false;
		if (value == null ? t != null : !value.equals(t)) {
			value = t;
			changed = true;
		}
		return changed;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null || getClass() != o.getClass())
			return false;

		PrefsItem that = (PrefsItem) o;
		return key.equals(that.key) && !(value != null ? !value.equals(that.value) : that.value != null);
	}

	@Override
	public int hashCode() {
		int result = key.hashCode();
		result *= 31;
		result += value != null ? value.hashCode() : 0;
		return result;
	}
}
