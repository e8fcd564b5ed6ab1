/*
 * Loads a PNG texture through the AssetManager and sets its linear filters once loading ends; the
 * name "bg" resolves to "gfx/bg.png".
 */
package com.dradario.core.assets.managed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

public final class TextureAsset extends ManagedAsset<Texture> {
    /**
     * Texture minifying filter
     */
    private Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    /**
     * Texture magnifying filter
     */
    private Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;

    private TextureAsset(AssetManager manager, String path, String ext) {
        super(manager, gfxDir + path + ext, Texture.class);
    }

    public TextureAsset(AssetManager manager, String path) {
        this(manager, path, pngExt);
    }

    /**
     * Set filter to assigned texture
     */
    @Override
    public final void applyFilter() {
        // Goes through getAsset, so it works only after the manager has finished loading this
        // path, which AssetScreen ensures by calling it after finishLoading.
        getAsset().setFilter(minFilter, magFilter);
    }
}
