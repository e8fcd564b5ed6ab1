package com.dradario.piano;

import com.dradario.piano.model.MidiRecord;

/**
 * Captures the activity and record at creation and passes both to
 * BaseActivity.lambda$listenMidiRecord$4$BaseActivity when run.
 */
final class BaseActivityRunnable4000 implements Runnable {
    private final BaseActivity activity;
    private final MidiRecord record;

    private BaseActivityRunnable4000(BaseActivity baseActivity, MidiRecord midiRecord) {
        activity = baseActivity;
        record = midiRecord;
    }

    public static Runnable create(BaseActivity activity, MidiRecord record) {
        return new BaseActivityRunnable4000(activity, record);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenMidiRecord$4$BaseActivity(activity, record);
    }
}
