// Stand-in for the OneSignal push SDK's "notification opened" result.
package com.onesignal;

import org.json.JSONObject;

public final class OSNotificationOpenResult {

    public final OSNotification notification;

    OSNotificationOpenResult(JSONObject additionalData) {
        notification = new OSNotification(additionalData);
    }
}
