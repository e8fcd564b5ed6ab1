/*
 * Maps an event number and its argument payload to a resulting payload.
 */
package com.dradario.common.settings;

public interface PayloadMapper {
	Payload transform(int event, Payload args);
}
