/*
 * Holds at most one object, one boolean and one string under fixed keys, with put methods that
 * return this for chaining. A second put of the same kind replaces the first.
 */
package com.dradario.common.settings;

import java.util.HashMap;

public final class Payload {
	private final HashMap<String, Object> values	= new HashMap<>(3);

	public final Payload putObject(Object object) {
		values.put("key_object", object);
		return this;
	}

	public final Object getObject() {
		return values.get("key_object");
	}

	public final Payload putBoolean(boolean value) {
		values.put("key_bool", new Boolean(value));
		return this;
	}

	/**
	 * Unboxing throws NullPointerException if putBoolean was never called.
	 */
	public final boolean getBoolean() {
		return (boolean) values.get("key_bool");
	}

	public final Payload putString(String string) {
		values.put("key_string", string);
		return this;
	}

	public final String getString() {
		return (String) values.get("key_string");
	}
}
