/*
 * Holds a null-or-empty test for character sequences: isEmpty is true for null or zero length.
 */
package com.dradario.viewport;

public final class StringUtils {

    private static String[] EMPTY_ARRAY = new String[0];

    private static Object LOCK = new Object();

    private static char[] CHAR_BUFFER = null;

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
