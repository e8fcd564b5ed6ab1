/*
 * A piano key with a label, MIDI note, position and optional hint. isSharp looks for '#' in the
 * label.
 */
package com.dradario.piano.model;

public final class Key {
    public String label, hint;
    public int midiNote, position;

    public Key() {
        this("", 0, 0);
    }

    public Key(String label, int midiNote, int position) {
        this.label = label;
        this.midiNote = midiNote;
        this.position = position;
    }

    public Key(Key key) {
        // A null source leaves every field at its default, including a null label, and isSharp
        // then throws.
        if (key == null) return;
        this.label = key.label;
        this.midiNote = key.midiNote;
        this.position = key.position;
        hint = key.hint;
    }

    public final boolean isSharp() {
        return label.contains("#");
    }

}
