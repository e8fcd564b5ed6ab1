/*
 * A single shared comparator that orders records by name, ignoring case; loadRecordsOfKind sorts
 * with it, and every name must be non-null.
 */
package com.dradario.piano.game;

import com.dradario.piano.model.MidiRecord;
import java.util.Comparator;

final class RecordNameComparator implements Comparator<MidiRecord> {
    private static final RecordNameComparator INSTANCE = new RecordNameComparator();

    private RecordNameComparator() {
    }

    public static Comparator<MidiRecord> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(MidiRecord o1, MidiRecord o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
