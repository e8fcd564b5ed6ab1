/*
 * Action handler that finishes through an activity result. start registers a result listener on
 * the ActivityResultRegistrar, which is held weakly, then runs the base start, which reports
 * onShown and calls performAction. If the registrar has been collected, start does nothing.
 */
package com.dradario.custoppromos.f;

import android.app.Activity;
import android.content.Intent;

import com.dradario.custoppromos.ActivityResultRegistrar;

import java.lang.ref.WeakReference;

public abstract class ActivityHandler extends ActionHandler {
    private final int requestCode;
    private WeakReference<ActivityResultRegistrar> activityRef;


    public ActivityHandler(ActivityResultRegistrar activity, int requestCode) {
        this.activityRef = new WeakReference<ActivityResultRegistrar>(activity);
        this.requestCode = requestCode;
    }

    @Override
    public final void start() {
        final ActivityResultRegistrar registrar = activityRef.get();

        if (registrar != null) {
            registrar.setResultListener(new ActivityResultRegistrar.ActivityResultListener() {
                @Override
                public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only this handler's request code with RESULT_OK reaches isSuccessful, which
                    // picks accepted or declined. Any other result just clears the listener and is
                    // still reported as consumed.
                    if (ActivityHandler.this.requestCode == requestCode
                            && resultCode == Activity.RESULT_OK) {
                        if (ActivityHandler.this.isSuccessful(data)) {
                            notifyAccepted();
                        } else {
                            notifyDeclined();
                        }
                    }
                    registrar.setResultListener(null);

                    return true;
                }
            });

            super.start();
        }
    }

    protected abstract boolean isSuccessful(Intent data);
}
