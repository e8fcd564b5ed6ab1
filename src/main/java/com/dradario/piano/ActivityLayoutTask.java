package com.dradario.piano;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.dradario.piano.ui.PianoListView;

/**
 * Runnable that captures a list view, a recycler view and their layout params, and hands them all
 * to BaseActivity.runLayout when run. Only references to the params are kept, so runLayout sees
 * any changes made to them before the task runs.
 */
final class ActivityLayoutTask implements Runnable {
    private final BaseActivity activity;
    private final PianoListView listView;
    private final RelativeLayout.LayoutParams listParams;
    private final RecyclerView recyclerView;
    private final RelativeLayout.LayoutParams recyclerParams;

    private ActivityLayoutTask(BaseActivity activity,
                               PianoListView listView,
                               RelativeLayout.LayoutParams listParams,
                               RecyclerView recyclerView,
                               RelativeLayout.LayoutParams recyclerParams) {

        this.activity = activity;
        this.listView = listView;
        this.listParams = listParams;
        this.recyclerView = recyclerView;
        this.recyclerParams = recyclerParams;
    }

    public static Runnable create(BaseActivity activity,
                                  PianoListView listView,
                                  RelativeLayout.LayoutParams listParams,
                                  RecyclerView recyclerView,
                                  RelativeLayout.LayoutParams recyclerParams) {
        return new ActivityLayoutTask(activity, listView, listParams, recyclerView, recyclerParams);
    }

    @Override
    public void run() {
        BaseActivity.runLayout(activity, listView, listParams, recyclerView, recyclerParams);
    }
}
