package com.dradario.piano;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Click handler holding only the activity. It passes each click's parent, view, position and id
 * unchanged to BaseActivity.lambda$null$24$BaseActivity.
 */
final class BaseActivityItemClickListener6000 implements OnItemClickListener {
    private final BaseActivity activity;

    private BaseActivityItemClickListener6000(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static OnItemClickListener create(BaseActivity activity) {
        return new BaseActivityItemClickListener6000(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BaseActivity.lambda$null$24$BaseActivity(activity, parent, view, position, id);
    }
}
