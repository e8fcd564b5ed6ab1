/*
 * Builds a BitmapFont straight from files, outside the AssetManager, and disposes it on release.
 * The loaded flag lets load and release each act once per cycle.
 */
package com.dradario.core.assets.unmanaged;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public final class BitmapFontAsset extends UnmanagedAsset<BitmapFont> {
    /**
     * Compiled bitmap font
     */
    private BitmapFont font;

    /**
     * Texture minifying filter
     */
    private Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    /**
     * Texture magnifying filter
     */
    private Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;

    /**
     * Paths for font and page file
     */
    private String fontPath;
    private String pagePath;

    private BitmapFontAsset(String assetPath, String fontFile, String pageFile) {
        super(assetPath, BitmapFont.class);
        this.fontPath = fontDir + fontFile + fntExt;
        this.pagePath = fontDir + pageFile + pngExt;
    }
    public BitmapFontAsset(String assetPath) {
        // One name serves both the font and its page, so "title" reads "fonts/title.fnt" and
        // "fonts/title.png", while the inherited path keeps the bare name.
        this(assetPath, assetPath, assetPath);
    }

    @Override
    public final void load() {
        if (!loaded) {
            font = new BitmapFont(Gdx.files.internal(fontPath), Gdx.files.internal(pagePath), false);
            loaded = true;
        }
    }

    public final BitmapFont getFont() {
        return font;
    }

    @Override
    public final void release() {
        if (loaded) {
            loaded = false;
            // Disposing the font frees the texture it loaded, yet getFont still returns this
            // object until the next load replaces it.
            font.dispose();
        }
    }

    @Override
    public final void applyFilter() {
        if (loaded) {
            font.getRegion().getTexture().setFilter(minFilter, magFilter);
        }
    }
    /**
     * Stores one filter for both minifying and magnifying; it reaches the texture only on the next
     * applyFilter while loaded.
     */
    public final void setFilter(Texture.TextureFilter textureFilter) {
        minFilter = textureFilter;
        magFilter = textureFilter;
    }
}
