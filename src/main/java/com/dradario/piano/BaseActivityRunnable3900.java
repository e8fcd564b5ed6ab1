package com.dradario.piano;

import com.dradario.piano.model.MidiRecord;

/**
 * Captures the activity and record at creation and passes both to
 * BaseActivity.lambda$listenMidiRecord$3$BaseActivity when run.
 */
final class BaseActivityRunnable3900 implements Runnable {
    private final BaseActivity activity;
    private final MidiRecord record;

    private BaseActivityRunnable3900(BaseActivity baseActivity, MidiRecord midiRecord) {
        activity = baseActivity;
        record = midiRecord;
    }

    public static Runnable create(BaseActivity activity, MidiRecord record) {
        return new BaseActivityRunnable3900(activity, record);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenMidiRecord$3$BaseActivity(activity, record);
    }
}
