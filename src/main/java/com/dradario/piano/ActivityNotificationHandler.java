package com.dradario.piano;

/**
 * Forwards each result passed to a on to BaseActivity.runNotification, along with the captured
 * activity.
 */
final class ActivityNotificationHandler implements com.onesignal.s.e {
    private final BaseActivity activity;

    private ActivityNotificationHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public static com.onesignal.s.e create(BaseActivity activity) {
        return new ActivityNotificationHandler(activity);
    }

    @Override
    public void a(final com.onesignal.p openedResult) {
        BaseActivity.runNotification(activity, openedResult);
    }
}
