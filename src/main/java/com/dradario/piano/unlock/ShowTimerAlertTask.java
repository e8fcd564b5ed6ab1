/*
 * Runnable that UnlockController.requestUnlock runs on the UI thread when video unlocks are
 * limited. It shows a plain message dialog with the limit text, using the controller's activity
 * and font.
 */
package com.dradario.piano.unlock;

import com.dradario.base_android.util.dialogs.DialogFactory;
import com.dradario.christmas.piano.R;

final class ShowTimerAlertTask implements Runnable {
    private final UnlockController owner;

    private ShowTimerAlertTask(final UnlockController owner) {
        this.owner = owner;
    }

    public static Runnable of(final UnlockController owner) {
        return new ShowTimerAlertTask(owner);
    }

    @Override
    public final void run() {
        DialogFactory.showMessageDialog(this.owner.activityRef.get(), this.owner.font, R.string.unlock_timer_alert);
    }
}
