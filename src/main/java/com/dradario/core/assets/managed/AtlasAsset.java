/*
 * Wraps a texture atlas loaded through the AssetManager and finds regions in it by name; the path
 * is gfxDir, name and packExt, so "ui" becomes "gfx/ui.pack".
 */
package com.dradario.core.assets.managed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class AtlasAsset extends ManagedAsset<TextureAtlas> {
    public AtlasAsset(AssetManager manager, String path) {
        super(manager, gfxDir + path + packExt, TextureAtlas.class);
    }
    /**
     * Returns atlas region by name
     */
    public final TextureAtlas.AtlasRegion findRegion(String name) {
        return getAsset().findRegion(name);
    }
}
