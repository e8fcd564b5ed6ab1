package com.dradario.core.assets;

/**
 * Lifecycle: load, then applyFilter, then release or unload. The full path is built once in each
 * subclass constructor from the static dir and extension fields. Changing those fields later
 * affects only assets constructed afterwards.
 */
public abstract class Asset<T> {

    /**
     * Path where all GFX files are stored
     */
    public static String gfxDir = "gfx/";
    /**
     * Path where all audio files are stored
     */
    public static String sfxDir = "sfx/";
    /**
     * Path where all font files are stored
     */
    public static String fontDir = "fonts/";

    /**
     * PNG file extension
     */
    public static String pngExt = ".png";
    /**
     * JPG file extension
     */
    public static String jpgExt = ".jpg";
    /**
     * OGG file extension
     */
    public static String oggExt = ".ogg";
    /**
     * WAV file extension
     */
    public static String wavExt = ".wav";
    /**
     * MP3 file extension
     */
    public static String mp3Ext = ".mp3";
    /**
     * Bitmap font file extension
     */
    public static String fntExt = ".fnt";
    /**
     * Texture atlas file extension
     */
    public static String packExt = ".pack";
    /**
     * Compressed etc format file extension
     */
    public static String etc1Ext = ".etc1";

    /**
     * Flag that indicates that asset was loaded and was not yet released
     */
    protected boolean loaded;

    /**
     * Asset path
     */
    protected final String path;

    /**
     * Class type of this asset
     */
    protected final Class<T> type;

    /**
     * path is the full file path. type is the class the asset is loaded and fetched as.
     */
    public Asset(String path, Class<T> type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Load asset, called when screen resumes
     */
    public void load() {
    }

    /**
     * Release asset, called when screen is paused
     */
    public void release() {
    }

    /**
     * Unload asset from memory
     */
    public void unload() {
    }

    /**
     * Apply user adjustments, called after loading is finished
     */
    public void applyFilter() {
    }
}
