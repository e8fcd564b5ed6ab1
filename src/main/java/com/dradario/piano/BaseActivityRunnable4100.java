package com.dradario.piano;

import com.dradario.piano.model.MidiRecord;

/**
 * Captures the activity and record at creation and passes both to
 * BaseActivity.lambda$listenMidiRecord$5$BaseActivity when run.
 */
final class BaseActivityRunnable4100 implements Runnable {
    private final BaseActivity activity;
    private final MidiRecord record;

    private BaseActivityRunnable4100(BaseActivity baseActivity, MidiRecord midiRecord) {
        activity = baseActivity;
        record = midiRecord;
    }

    public static Runnable create(BaseActivity activity, MidiRecord record) {
        return new BaseActivityRunnable4100(activity, record);
    }

    @Override
    public void run() {
        BaseActivity.lambda$listenMidiRecord$5$BaseActivity(activity, record);
    }
}
