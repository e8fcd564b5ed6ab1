/*
 * Shows the songs of one GameMode at a time in a RecyclerView, drawing each from a per-mode list
 * kept in an EnumMap. setRecords stores a copy of a mode's list and setMode picks which list the
 * rows show, and both redraw every row. Each row is a SongViewHolder whose click reaches
 * onItemClicked. That method applies the same playability test used when binding, then either
 * plays the song or asks for an unlock through ModeListener. setItemLayout must be called before
 * rows are created, and setTypeface only reaches rows created after it.
 */
package com.dradario.piano.ui.modes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradario.christmas.piano.R;
import com.dradario.piano.PianoGame;
import com.dradario.piano.game.GameMode;
import com.dradario.piano.model.MidiRecord;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the songs of the selected mode. A song plays when its lock state is UNLOCKED or the
 * listener lets it play; otherwise its row shows Unlock and a tap asks for the unlock.
 */
public final class ModeAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final ModeListener listener;
    /**
     * One list per mode. A mode that was never set has no entry, so getRecords gives it an empty
     * list and zero rows.
     */
    private final Map<GameMode, List<MidiRecord>> records = new EnumMap<>(GameMode.class);
    private AdapterView.OnItemClickListener itemClickListener;
    private Typeface typeface;
    /**
     * Starts at FUN, so rows shown before any setMode come from FUN's list.
     */
    private GameMode mode = GameMode.FUN;
    private int layoutRes;

    public ModeAdapter(Context context, PianoGame game, ModeListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // layoutRes is set by setItemLayout, which must run before the first row is created.
        final View item = inflater.inflate(layoutRes, viewGroup, false);
        return new SongViewHolder(item, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SongViewHolder vh = (SongViewHolder) holder;
        // The position indexes the selected mode's list. setRecords and setMode both call
        // notifyDataSetChanged so that bound positions follow the current list.
        final MidiRecord item = getRecords().get(position);
        vh.nameView.setText(item.getName());

        final Resources res = context.getResources();
        // Uses the same test as a click, so the icon matches what a tap on the row does.
        if (isPlayable(item)) {
            vh.lockView.setImageDrawable(res.getDrawable(R.drawable.btn_play));
        } else {
            vh.lockView.setImageDrawable(res.getDrawable(R.drawable.btn_unlock));
        }
    }

    @Override
    public int getItemCount() {
        return getRecords().size();
    }

    private boolean isPlayable(MidiRecord record) {
        // The listener is asked only when the song is not UNLOCKED, so a locked song is playable
        // only if canPlaySong returns true for the current mode.
        return record.getLockState() == MidiRecord.LockState.UNLOCKED || listener.canPlaySong(mode, record);
    }

    final void onItemClicked(SongViewHolder holder) {
        final int position = holder.getPosition();
        // The click position is looked up in the current mode's list at click time, not the list
        // the row was bound from.
        final MidiRecord record = getRecords().get(position);
        if (isPlayable(record)) {
            if (itemClickListener != null) {
                // The outer listener gets a null parent and runs before the song starts.
                itemClickListener.onItemClick(null, holder.itemView, position, holder.getItemId());
            }
            listener.onSongClicked(mode, record);
        } else {
            listener.onSongUnlockRequested(mode, record);
        }
    }

    public final void setRecords(GameMode mode, List<MidiRecord> items) {
        // The list is copied, so later changes to the caller's list do not reach the rows. Any
        // earlier list for that mode is replaced.
        records.put(mode, new ArrayList<>(items));
        notifyDataSetChanged();
    }

    /**
     * The rows of the selected mode, in the order shown.
     */
    public final List<MidiRecord> getRecords() {
        final List<MidiRecord> items = records.get(mode);
        // An empty list is built on each call, so adding to it stores nothing.
        return items != null ? items : new ArrayList<MidiRecord>();
    }

    public final void setMode(GameMode mode) {
        // Every row is redrawn because both the list and each song's playability depend on the
        // mode.
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows, for example after a song was unlocked.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public final void setItemLayout(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void setTypeface(Typeface typeface) {
        // The typeface is read only in SongViewHolder's constructor, so rows already created keep
        // their old typeface.
        this.typeface = typeface;
    }

    public interface ModeListener {
        void onSongClicked(GameMode mode, MidiRecord record);

        boolean canPlaySong(GameMode mode, MidiRecord record);

        void onSongUnlockRequested(GameMode mode, MidiRecord record);
    }

    static final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameView;
        final ImageView lockView;
        final ModeAdapter adapter;

        SongViewHolder(View itemView, ModeAdapter adapter) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.nameTextView);
            this.lockView = itemView.findViewById(R.id.lockImageView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            // With no typeface set, the name keeps the typeface from the row layout.
            if (adapter.typeface != null) {
                nameView.setTypeface(adapter.typeface);
            }
        }

        @Override
        public void onClick(View v) {
            adapter.onItemClicked(this);
        }
    }
}
