// Stand-in for the Fyber SDK's string helpers, obfuscated spelling (a = isEmpty).
package com.fyber.utils;

public final class b_2 {

    public static boolean a(String value) {
        return StringUtils.isEmpty(value);
    }
}
