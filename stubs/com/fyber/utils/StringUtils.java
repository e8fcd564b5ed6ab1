// Stand-in for the Fyber SDK's string helpers, plain spelling (a = isEmpty, b = isNotEmpty).
package com.fyber.utils;

public final class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean a(String value) {
        return isEmpty(value);
    }

    public static boolean b(String value) {
        return isNotEmpty(value);
    }
}
