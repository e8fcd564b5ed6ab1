package com.dradario.piano;

import java.util.List;

/**
 * Keeps both list references given at creation, so later changes to their contents are seen. When
 * run, it passes them in the same order to BaseActivity.lambda$showMidiConnecting$21$BaseActivity.
 */
final class BaseActivityListsRunnable5600 implements Runnable {
    private final List firstList;
    private final List secondList;
    private final BaseActivity activity;

    private BaseActivityListsRunnable5600(BaseActivity baseActivity, List list, List list2) {
        this.activity = baseActivity;
        this.firstList = list;
        this.secondList = list2;
    }

    public static Runnable create(BaseActivity activity, List firstList, List secondList) {
        return new BaseActivityListsRunnable5600(activity, firstList, secondList);
    }

    @Override
    public void run() {
        BaseActivity.lambda$showMidiConnecting$21$BaseActivity(this.activity, this.firstList, this.secondList);
    }
}
