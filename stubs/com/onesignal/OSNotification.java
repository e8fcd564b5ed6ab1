// Stand-in for the OneSignal push SDK's notification.
package com.onesignal;

import org.json.JSONObject;

public final class OSNotification {

    public final OSNotificationPayload payload;

    OSNotification(JSONObject additionalData) {
        payload = new OSNotificationPayload(additionalData);
    }
}
