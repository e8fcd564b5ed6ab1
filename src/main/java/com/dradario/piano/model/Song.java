package com.dradario.piano.model;

public class Song {
    public int id;
    public String root;
    public String path;
    public String category;
    public String file;
    public Integer[] notes;
    private Key[] keys;

    /**
     * Keys are built on the first call and cached, so later changes to notes are not reflected.
     * Notes must be set before then.
     */
    public final Key[] getKeys() {
        if (keys != null) return keys;
        Key[] result = new Key[notes.length];
        for (int i = 0; i < result.length; i++) result[i] =
                new Key("", notes[i] + 33, 85);
        return (keys = result);
    }

    public interface SongListener {
        void onSongLoaded(Song song);

        void onSongUnloaded(Song song);
    }

    /**
     * Told on the render thread when a chord is tapped or scrolled to in the chord list.
     */
    public interface Listener {
        void onSongSelected(Song song);

        void onSongScrolled(Song song);
    }
}
