package com.dradario.piano;

import android.content.DialogInterface;

import com.dradario.piano.model.MidiRecord;

/**
 * Like the plain dialog click listener, but it also carries a MidiRecord fixed at creation and
 * passes it to runRecordDialogClick on each click.
 */
final class DialogDataClickHandler implements DialogInterface.OnClickListener {
    private final BaseActivity activity;
    private final MidiRecord record;

    private DialogDataClickHandler(BaseActivity activity, MidiRecord record) {
        this.activity = activity;
        this.record = record;
    }

    public static DialogInterface.OnClickListener create(BaseActivity activity, MidiRecord record) {
        return new DialogDataClickHandler(activity, record);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        BaseActivity.runRecordDialogClick(activity, record, dialog, which);
    }
}
