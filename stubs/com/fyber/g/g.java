// Stand-in for the Fyber SDK's request error type, obfuscated spelling.
package com.fyber.g;

public enum g {
    CONNECTION_ERROR("The connection to the ad server failed");

    private final String description;

    g(String description) {
        this.description = description;
    }

    public String a() {
        return description;
    }
}
