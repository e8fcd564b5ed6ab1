// Stand-in for the Fyber SDK's entry class, obfuscated spelling.
package com.fyber;

public class a_2 {

    /** The SDK's version, as handed to the networks that ask which mediation calls them. */
    public static final String a = SdkConfig.VERSION;

    /** Starts setting up the SDK for an app (with(appId, activity)). */
    public static a_2 a(String appId, android.app.Activity activity) {
        return new a_2();
    }

    /** The user id. */
    public a_2 b(String userId) {
        return this;
    }

    /** Starts the SDK; answers its settings. */
    public a_3 b() {
        return new a_3();
    }

    /** The SDK's settings; each setter answers the settings again. */
    public static final class a_3 {

        public a_3 a(boolean value) {
            return this;
        }

        public a_3 b(boolean value) {
            return this;
        }

        public a_3 c(boolean value) {
            return this;
        }
    }
}
