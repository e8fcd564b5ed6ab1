/*
 * Runnable that UnlockController.requestUnlock runs on the UI thread. It shows the question dialog
 * in the controller's activity with its font, and the dialog's clicks go to AlertClickHandler,
 * whose positive button fires the unlock callback.
 */
package com.dradario.piano.unlock;

import com.dradario.base_android.util.dialogs.DialogFactory;
import com.dradario.christmas.piano.R;

final class ShowQuestionAlertTask implements Runnable {
    private final UnlockController owner;

    private ShowQuestionAlertTask(final UnlockController owner) {
        this.owner = owner;
    }

    public static Runnable of(final UnlockController owner) {
        return new ShowQuestionAlertTask(owner);
    }

    @Override
    public final void run() {
        DialogFactory.showTimerDialog(this.owner.activityRef.get(), this.owner.font, AlertClickHandler.of(this.owner), 0, R.string.unlock_timer_question_alert);
    }
}
