package com.dradario.piano;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.List;

/**
 * Keeps the list reference given at creation, so later changes to its contents are seen. Each
 * click's parent, view, position and id go unchanged to BaseActivity.lambda$null$18$BaseActivity.
 */
final class BaseActivityItemClickListener5300 implements OnItemClickListener {
    private final List items;
    private final BaseActivity activity;

    private BaseActivityItemClickListener5300(BaseActivity baseActivity, List list) {
        this.activity = baseActivity;
        this.items = list;
    }

    public static OnItemClickListener create(BaseActivity activity, List items) {
        return new BaseActivityItemClickListener5300(activity, items);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BaseActivity.lambda$null$18$BaseActivity(this.activity, this.items, parent, view, position, id);
    }
}
