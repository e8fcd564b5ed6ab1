/*
 * Backs a ListView of chord names from a Song array. The constructor splits each entry's root
 * string once into a leading name and a suffix. getView binds those two strings to two TextViews
 * per row and recycles rows through a ChordViewHolder kept in the view tag. The row equal to
 * selectedPosition gets a dark background, and every other row is transparent.
 */
package com.dradario.piano.ui.chord;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradario.christmas.piano.R;
import com.dradario.piano.model.Song;

public final class ChordListAdapter extends BaseAdapter {
    /**
     * Holds the two TextViews of an inflated row so that a recycled row skips findViewById.
     */
    static final class ChordViewHolder {
        public TextView chordText;
        public TextView suffixText;
    }

    private final Song[] chords;
    private LayoutInflater inflater;
    private Context context;
    private String[] names;
    private String[] suffixes;
    private Typeface typeface;
    /**
     * -1 highlights no row, because getView positions start at 0.
     */
    private int selectedPosition = -1;
    private Song selectedChord;

    public ChordListAdapter(Context context, Song[] chords) {
        final int size = chords.length;
        this.context = context;
        this.names = new String[size];
        this.suffixes = new String[size];
        this.chords = chords;
        this.inflater = LayoutInflater.from(context);
        // Must run after names and suffixes are allocated, since it fills them in place by index.
        splitChordNames(chords);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View view;
        ChordViewHolder holder;

        // The typeface is applied only when a row is inflated here, so setTypeface reaches only
        // rows created after the call; recycled rows keep what they had.
        if (convertView == null) {
            view = inflater.inflate(R.layout.listview_chords_item, viewGroup, false);
            holder = new ChordViewHolder();
            holder.chordText = (TextView) view.findViewById(R.id.chordTextView);
            holder.suffixText = (TextView) view.findViewById(R.id.chordSuffixTextView);

            if (typeface != null) {
                holder.chordText.setTypeface(typeface);
                holder.suffixText.setTypeface(typeface);
            }

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChordViewHolder) convertView.getTag();
        }

        holder.chordText.setText(names[i]);
        holder.suffixText.setText(suffixes[i]);

        final Resources res = context.getResources();
        if (i == selectedPosition) {
            view.setBackgroundColor(res.getColor(android.R.color.background_dark));
        } else {
            view.setBackgroundColor(res.getColor(android.R.color.transparent));
        }

        return view;
    }

    @Override
    public int getCount() {
        return chords.length;
    }

    // Splits each chord name into its first character and the remaining suffix.
    private void splitChordNames(Song[] items) {
        for (int i = 0; i < items.length; i++) {
            final String str = items[i].root;

            // For a root of "Am", suffix is "m", indexOf finds it at 1 and name becomes "A". A
            // one-character root such as "C" keeps name "C" and gets an empty suffix.
            String suffix = str.length() > 1 ? str.substring(1) : "";
            String name = str;

            if (!TextUtils.isEmpty(suffix)) {
                name = str.substring(0, name.indexOf(suffix));
            }

            suffixes[i] = suffix;
            names[i] = name;
        }
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * position must lie in 0..chords.length-1, since it indexes chords directly. The highlight
     * appears only when getView next runs for that row, because no change is notified here.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        selectedChord = chords[position];
    }
}
