// Stand-in for the OneSignal push SDK. No push arrives by itself: openNotification(data) plays a
// user opening a notification that carries this additional data.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {

    private static NotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /** The user opens a notification with this additional data; the app's handler hears it. */
    public static void openNotification(JSONObject additionalData) {
        NotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
        }
        if (handler != null) {
            handler.notificationOpened(new OSNotificationOpenResult(additionalData));
        }
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static final class Builder {

        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            synchronized (OneSignal.class) {
                openedHandler = handler;
            }
        }
    }
}
