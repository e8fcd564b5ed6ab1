/*
 * Holds a null-tolerant emptiness test for character sequences.
 */
package com.dradario.util;

@SuppressWarnings("unused")
public final class TextUtils {

	private static String[] EMPTY_STRINGS = new String[0];
	private static Object LOCK = new Object();

	private static char[] EMPTY_CHARS = null;

	/**
	 * True for null or zero length; whitespace such as " " counts as non-empty.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
