// Stand-in for the Fyber SDK's virtual currency response, obfuscated spelling.
package com.fyber.d;

public final class b_2 {

    private final double coins;

    public b_2(double coins) {
        this.coins = coins;
    }

    /** The coins earned. */
    public double a() {
        return coins;
    }
}
