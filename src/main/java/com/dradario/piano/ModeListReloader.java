package com.dradario.piano;

import com.dradario.download.SongPackListener;

/**
 * Both outcomes reload the mode lists, which also hides the spinner; after a failure, startLoading
 * runs again.
 */
final class ModeListReloader implements SongPackListener {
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
