/*
 * An integer counter whose storage subclasses supply; increment reads the value, adds one, then
 * writes it back.
 */
package com.dradario.custoppromos;

public abstract class Counter {

	public abstract int getValue();
	public abstract void setValue(int value);

	public final void increment() {
		int value = getValue();
		value++;
		setValue(value);
	}
}
