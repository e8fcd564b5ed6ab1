package com.dradario.piano;

import com.dradario.download.BillingListener;

/**
 * Both outcomes reload the mode lists, which also hides the spinner; after a failure, startLoading
 * runs again.
 */
final class BaseActivity$6 implements BillingListener {
    final BaseActivity activity;

    BaseActivity$6(BaseActivity activity0) {
        activity = activity0;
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
