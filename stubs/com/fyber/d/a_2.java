// Stand-in for the Fyber SDK's virtual currency error response, obfuscated spelling.
package com.fyber.d;

public final class a_2 {

    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
