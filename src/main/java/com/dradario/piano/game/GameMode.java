/*
 * Two game modes, each with a string label. The one-argument constructor uses the label as the
 * value too, and getValue returns the label.
 */
package com.dradario.piano.game;

public enum GameMode {

    FUN("funmode"),
    LEARNING("learnmode");

    private String label;
    private String value;

    GameMode(String label) {
        this(label, label);
    }

    GameMode(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public final String getValue() {
        return label;
    }

}
