/*
 * Backs a RecyclerView of MIDI records in which one selected row shows a play control. Tapping a
 * row forwards the click to an optional AdapterView listener and moves the selection. Tapping the
 * play control posts a play or stop request to the libGDX render thread through the game's
 * playback listener. Rows are bound from a private copy of the list, and addItem and removeItem
 * keep selectedPosition at a valid row, or -1 when the list is empty.
 */
package com.dradario.piano.ui.records;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.a.d_2;
import com.b.a.b.b_2;
import com.badlogic.gdx.Gdx;
import com.dradario.christmas.piano.R;
import com.dradario.piano.PianoGame;
import com.dradario.piano.model.MidiRecord;

import java.util.ArrayList;
import java.util.List;

public final class RecordsAdapter extends RecyclerView.Adapter {

    private final Handler handler;
    private final ArrayList<MidiRecord> items;
    private final Context context;
    private final LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;
    private Typeface typeface;
    /**
     * Index of the highlighted row: 0 after construction, and -1 only when removeItem empties the
     * list.
     */
    private int selectedPosition;
    /**
     * Stays 0 until setLayout runs, so setLayout must be called before the first
     * onCreateViewHolder.
     */
    private int layoutRes;
    private PlayClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final RecordViewHolder vh = (RecordViewHolder) holder;
        final MidiRecord item = items.get(i);
        vh.nameView.setText(item.getName());
        vh.durationView.setText(item.getDuration());

        final Resources res = context.getResources();


        // Only the selected row shows the play control. It uses btn_stop when the record reports
        // isHidden and btn_play otherwise.
        if (i == selectedPosition) {
            vh.itemView.setBackgroundColor(Color.parseColor("#3b393c"));
            vh.playView.setVisibility(View.VISIBLE);
            vh.nameView.setSelected(true);

            if (item.isHidden()) {
                vh.playView.setImageDrawable(res.getDrawable(R.drawable.btn_stop));
            } else {
                vh.playView.setImageDrawable(res.getDrawable(R.drawable.btn_play));
            }
        } else {
            vh.itemView.setBackgroundColor(res.getColor(android.R.color.transparent));

            vh.playView.setVisibility(View.INVISIBLE);
            vh.nameView.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View item = inflater.inflate(layoutRes, viewGroup, false);
        return new RecordViewHolder(item, this);
    }

    public RecordsAdapter(Context context, PianoGame game, List<MidiRecord> items) {
        this.context = context;
        // The list is copied, so later changes to the caller's list are not seen here; adds and
        // removes must go through this adapter.
        this.items = new ArrayList<>(items);
        selectedPosition = 0;
        inflater = LayoutInflater.from(context);
        clickListener = new PlayClickListener(game);
        // Bound to the main looper so that playback-finished callbacks can refresh the list on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final void onItemClicked(RecordViewHolder holder) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, holder.itemView, holder.getPosition(), holder.getItemId());
        }

        int newPos = holder.getPosition();

        // The whole list is redrawn only when the selection moves, so both the old and the new row
        // update.
        if (newPos != selectedPosition) {
            selectedPosition = newPos;
            notifyDataSetChanged();
        }
    }

    public final void addItem(MidiRecord item) {
        items.add(item);
        // A new item becomes the selection; adding to a list of three selects index 3.
        selectedPosition = items.size() - 1;
        notifyDataSetChanged();
    }

    public final void removeItem(MidiRecord item) {
        // Removes the first equal record. On success the selection resets to the first row, or to
        // -1 when the list is now empty.
        if (items.remove(item)) {
            selectedPosition = items.size() > 0 ? 0 : -1;
            notifyDataSetChanged();
        }
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // The argument is ignored; the records item layout is always used.
    public final void setLayout(int layoutRes) {
        this.layoutRes = R.layout.listview_records_item;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    static final class RecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;
        final TextView durationView;
        final ImageView playView;
        final RecordsAdapter adapter;

        public RecordViewHolder(View itemView, RecordsAdapter adapter) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.nameTextView);
            this.durationView = (TextView) itemView.findViewById(R.id.durationTextView);
            this.playView = (ImageView) itemView.findViewById(R.id.playImageView);
            // Every row's play control shares the adapter's one PlayClickListener, which acts on
            // selectedPosition rather than on the tapped row. The two agree because only the
            // selected row shows the control.
            this.playView.setOnClickListener(adapter.clickListener);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            // The typeface is applied when the holder is created, so setTypeface must come before
            // view creation to affect these rows.
            if (adapter.typeface != null) {
                nameView.setTypeface(adapter.typeface);
                durationView.setTypeface(adapter.typeface);
            }
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClicked(this);
        }
    }

    private final class PlayClickListener implements View.OnClickListener {

        private final PianoGame app;

        PlayClickListener(PianoGame app) {
            this.app = app;
        }

        @Override
        public void onClick(View v) {
            final MidiRecord.MidiListener listener = app.getPlaybackListener();
            if (listener != null) {

                // Read on the UI thread before posting, so the render-thread task sees the record
                // and its hidden flag as they were at the tap.
                final MidiRecord record = items.get(selectedPosition);
                final boolean hidden = record.isHidden();

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // For a record that does not report isHidden, onRecordLocked(null, true)
                        // runs first and then the record plays; otherwise onRecordLocked is sent
                        // with this record.
                        if (!hidden) {
                            listener.onRecordLocked(null, true);
                            listener.onRecordPlayed(record, new b_2() {
                                @Override
                                public void a(boolean fromBeginning) {
                                }

                                @Override
                                public void a(d_2 data, long nanoTime) {

                                }

                                @Override
                                public void b(boolean finished) {

                                    // Re-posts to the main looper so the refresh runs on the UI
                                    // thread, whatever thread reports the finish.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }
                                    });

                                }
                            }, true);
                        } else {
                            listener.onRecordLocked(record, true);
                        }
                    }
                });

            }
            // Runs at once, whether or not a playback listener exists, and refreshes the rows
            // right after the tap.
            notifyDataSetChanged();
        }
    }

}
