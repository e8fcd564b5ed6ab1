/*
 * Wraps a ModeAdapter so the RecyclerView sees its song rows at positions 0 to n-1 and, while
 * loading is true, one loading row at position n. View types, creation and binding of song rows
 * are passed to the inner adapter unchanged. Because songs come first, their positions need no
 * offset, so the inner adapter's click lookup by holder position still finds the right record.
 * show() and hide() flip the flag and redraw the list.
 */
package com.dradario.piano.ui.modes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The song list as set on the RecyclerView: the rows of the ModeAdapter, followed by a loading
 * row while show() is in effect.
 */
public final class ModeListAdapter extends RecyclerView.Adapter implements ModeCallbacks {

    private static final int TYPE_SONG = 0;
    private static final int TYPE_LOADING = 1;

    private final ModeAdapter adapter;
    private final LayoutInflater inflater;
    private final int loadingLayoutRes;
    private boolean loading;

    public ModeListAdapter(Context context, ModeAdapter adapter, int loadingLayoutRes) {
        this.adapter = adapter;
        this.loadingLayoutRes = loadingLayoutRes;
        inflater = LayoutInflater.from(context);
        // Any change of the song rows redraws the whole list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The inner adapter is not attached to a view here, so its notifyDataSetChanged
                // calls reach the screen only through this observer.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position < adapter.getItemCount() ? TYPE_SONG : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new LoadingViewHolder(inflater.inflate(loadingLayoutRes, viewGroup, false));
        }
        return adapter.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (getItemViewType(position) == TYPE_SONG) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 songs while loading gives 6 rows, and the last one is the loading row.
        return adapter.getItemCount() + (loading ? 1 : 0);
    }

    @Override
    public void show() {
        loading = true;
        notifyDataSetChanged();
    }

    @Override
    public void hide() {
        loading = false;
        notifyDataSetChanged();
    }

    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
