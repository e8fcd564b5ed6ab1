package com.dradario.piano.audio.meta;

/**
 * Plain holder for a note's title and subtitle; both stay null until set.
 */
public class NoteMeta {

    private String title;

    private String subtitle;

    public final String getTitle() { return title; }

    public final void setTitle(String title) { this.title = title; }

    public final String getSubtitle() { return subtitle; }

    public final void setSubtitle(String subtitle) { this.subtitle = subtitle; }
}
