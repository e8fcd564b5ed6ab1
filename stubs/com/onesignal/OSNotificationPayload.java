// Stand-in for the OneSignal push SDK's notification payload.
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationPayload {

    /** The data the sender added; null when none. */
    public final JSONObject additionalData;

    OSNotificationPayload(JSONObject additionalData) {
        this.additionalData = additionalData;
    }
}
