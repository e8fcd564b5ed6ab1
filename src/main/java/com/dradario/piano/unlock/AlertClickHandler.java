/*
 * Click listener for the unlock question dialog. The positive button (which == -1,
 * DialogInterface.BUTTON_POSITIVE) reports the unlock to the controller's callback, and every
 * button closes the dialog.
 */
package com.dradario.piano.unlock;

import android.content.DialogInterface;

final class AlertClickHandler implements DialogInterface.OnClickListener {
    private final UnlockController owner;

    private AlertClickHandler(final UnlockController owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener of(final UnlockController owner) {
        return new AlertClickHandler(owner);
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case -1:
                // The callback is read from the controller at click time, so a null listener only
                // skips the report.
                if (this.owner.listener != null) {
                    this.owner.listener.onUnlocked();
                }
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
