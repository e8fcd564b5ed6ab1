/*
 * Wraps a load callback so the result reaches the wrapped callback on the libGDX thread and any
 * error is also shown to the user. onLoaded and onError post the delegate's call with
 * Gdx.app.postRunnable. onError then picks a message by error kind and shows it on the activity,
 * if that activity is still alive. With a null delegate neither method does anything, including
 * the dialog.
 */
package com.dradario.piano.audio;

import com.badlogic.gdx.Gdx;
import com.flurry.android.FlurryAgent;
import com.dradario.christmas.piano.R;
import com.dradario.piano.BaseActivity;

import java.lang.ref.WeakReference;

public final class LoadCallbackAdapter extends LoadCallback {

    final LoadCallback delegate;

    /**
     * Weak so that a pending load does not keep the activity alive; each use reads it again and
     * skips the UI when it is gone.
     */
    final WeakReference<BaseActivity> activityRef;

    public LoadCallbackAdapter(BaseActivity activity, LoadCallback cb) {
        this.delegate = cb;
        this.activityRef = new WeakReference<>(activity);
    }


    @Override
    public void onLoaded() {
        if (this.delegate != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    LoadCallbackAdapter.this.delegate.onLoaded();
                }
            });
        }
    }


    @Override
    public void onError(final LoadCallback.LoadError error) {
        if (this.delegate != null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    LoadCallbackAdapter.this.delegate.onError(error);
                }
            });

            // Unavailable storage and major low space show an exit dialog, minor low space shows a
            // plain alert, and every other kind shows an "Internal error" alert. Only the two
            // low-space cases also log a Flurry event.
            switch (error) {
                case STORAGE_UNAVAILABLE: {
                    final BaseActivity activity = this.getActivity();
                    if (activity != null) {
                        activity.showExitDialog(activity.getString(R.string.alert_sdcard_unavailable));
                    }
                    break;
                }
                case MAJOR_LOW_SPACE: {
                    final BaseActivity activity = this.getActivity();
                    if (activity != null) {
                        activity.showExitDialog(activity.getString(R.string.alert_low_space));
                        FlurryAgent.logEvent("ERROR_low_space");
                    }
                    break;
                }
                case MINOR_LOW_SPACE: {
                    BaseActivity activity = this.getActivity();
                    if (activity != null) {
                        activity.showAlert(activity.getString(R.string.alert_low_space));
                        FlurryAgent.logEvent("ERROR_low_space");
                    }
                    break;
                }
                default: {
                    final BaseActivity activity = this.getActivity();
                    if (activity != null) {
                        activity.showAlert("Internal error");
                    }
                }
            }
        }
    }

    private BaseActivity getActivity() {
        return this.activityRef.get();
    }
}
