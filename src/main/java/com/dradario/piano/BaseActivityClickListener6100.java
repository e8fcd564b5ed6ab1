package com.dradario.piano;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Holds the activity and passes it, with the clicked view, to
 * BaseActivity.lambda$onBackPressed$26$BaseActivity.
 */
final class BaseActivityClickListener6100 implements OnClickListener {
    private final BaseActivity activity;

    private BaseActivityClickListener6100(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static OnClickListener create(BaseActivity activity) {
        return new BaseActivityClickListener6100(activity);
    }

    @Override
    public void onClick(View view) {
        BaseActivity.lambda$onBackPressed$26$BaseActivity(activity, view);
    }
}
