/*
 * Holds one saved MIDI recording: its source object, display name, file name, lock state and
 * hidden flag. getDuration turns a value from the source into a minutes:seconds string, converting
 * through the first event of type n found in the tracks when there is one. Equality and hash use
 * only the name. The nested interfaces carry callbacks for playing records and for the list of
 * records.
 */
package com.dradario.piano.model;

import com.b.a.a.a.n;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class MidiRecord {

    private com.b.a.a_2 source;
    private String name;
    private String fileName;
    private LockState lockState = LockState.UNLOCKED;
    private boolean hidden;

    public MidiRecord() {
    }

    public MidiRecord(com.b.a.a_2 source) {
        this.source = source;
    }

    public final String getDuration() {
        // Without a source the raw value stays 0 and there are no tracks, so the result is "0:01".
        long duration = 0L;
        if (source != null) {
            duration = source.b();
        }
        // This fallback is used only when no track holds an event of type n.
        long parsedTime = (long) (duration / 1.0416667f);
        ArrayList<com.b.a.c_2> tracks = source != null ? source.c() : new ArrayList<com.b.a.c_2>();
        int tracksSize = tracks.size();
        if (tracksSize > 0) {
            // the first tempo event found in any track decides the conversion
            tracksLoop:
            for (int i = 0; i < tracksSize; i++) {
                com.b.a.c_2 track = tracks.get(i);
                Iterator<com.b.a.a.d_2> iterator = track.a().iterator();
                while (iterator.hasNext()) {
                    com.b.a.a.d_2 event = iterator.next();
                    if (event instanceof n) {
                        int beatsInSecond = source.a();
                        parsedTime = com.b.a.b.d_2.a(duration, ((n) event).a(), beatsInSecond);
                        break tracksLoop;
                    }
                }
            }
        }

        // One second is added before the modulo, so 59.5 s gives "1:00", and minutes wrap at 60. For
        // example, 3,725,000 ms gives "2:06".
        String seconds = ((int) ((parsedTime / 1000 + 1) % 60)) + "";
        String minutes = ((int) ((parsedTime / 1000 + 1) / 60 % 60)) + "";
        // Only seconds get a leading zero, and minutes are printed as they are, so 65,000 gives
        // "1:06".
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }
        return String.format(Locale.ENGLISH, "%s:%s", minutes, seconds);
    }

    public final com.b.a.a_2 getSource() {
        return source;
    }

    public final void setSource(com.b.a.a_2 source) {
        this.source = source;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MidiRecord record = (MidiRecord) o;

        // Two records are equal when both names are null or both names are equal. Every other
        // field is ignored, the source included, which matches hashCode.
        if (name != null) {
            return name.equals(record.name);
        } else if (record.name != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public final String toString() {
        // Prints the lock state, file name and name, but not the source or the hidden flag.
        return "MidiRecord{" +
            "mLockedState=" + lockState +
            ", fileName='" + fileName + '\'' +
            ", name='" + name + '\'' +
            '}';
    }

    public final boolean isHidden() {
        return hidden;
    }

    /**
     * Stores the flag on its own and leaves lockState unchanged, even though lockState has a
     * HIDDEN value of its own.
     */
    public final void setHidden(boolean hiddenLockScreen) {
        hidden = hiddenLockScreen;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final LockState getLockState() {
        return lockState;
    }

    public final void parseLockState(String lockState) {
        // Upper-cases the text before the lookup, so "locked" maps to LOCKED. Text that matches no
        // constant makes valueOf throw IllegalArgumentException, and null throws
        // NullPointerException.
        this.lockState = LockState.valueOf(lockState.toUpperCase());
    }

    public final void setLockState(LockState lockState) {
        this.lockState = lockState;
    }

    public enum LockState {LOCKED, UNLOCKED, HIDDEN}

    public interface MidiListener {
        void onRecordClicked(MidiRecord record);

        void onRecordLocked(MidiRecord record, boolean playFromStart);

        void onRecordPlayed(MidiRecord record, com.b.a.b.b_2 state, boolean fromStart);

    }

    /**
     * Told by the records and song lists: a row selected, a record stopped or deleted, the new
     * number of saved records.
     */
    public interface Listener {
        void onRecordSelected(MidiRecord record);

        void onRecordChanged(MidiRecord record, boolean deleted);

        void onRecordCountChanged(int count);
    }


}
