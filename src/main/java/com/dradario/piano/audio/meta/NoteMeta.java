package com.dradario.piano.audio.meta;

/**
 * Plain holder for a song pack's url (its path on the song-pack server) and hash (its folder
 * name); both stay null until set.
 */
public class NoteMeta {

    private String url;

    private String hash;

    public final String getUrl() { return url; }

    public final void setUrl(String url) { this.url = url; }

    public final String getHash() { return hash; }

    public final void setHash(String hash) { this.hash = hash; }
}
