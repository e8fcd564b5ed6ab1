package com.dradario.piano;

import android.content.DialogInterface;

/**
 * Forwards every click, with its dialog and button index, to BaseActivity.runDialogClick for the
 * given activity.
 */
final class DialogClickHandler implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    private DialogClickHandler(BaseActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(BaseActivity activity) {
        return new DialogClickHandler(activity);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        BaseActivity.runDialogClick(activity, dialog, which);
    }
}
