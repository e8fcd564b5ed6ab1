/*
 * Billing listener that marks the session initialized when song downloads finish, or not
 * initialized when they fail, then reloads the mode lists either way.
 */
package com.dradario.piano;

import com.dradario.download.BillingListener;

final class ModeListReloader implements BillingListener {
    final BaseActivity activity;

    ModeListReloader(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadsFinished() {
        activity.session.setInitialized(true);
        activity.reloadModeLists();
    }

    @Override
    public final void onDownloadFailed() {
        activity.session.setInitialized(false);
        activity.reloadModeLists();
    }
}
