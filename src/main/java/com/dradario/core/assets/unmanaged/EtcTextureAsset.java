/*
 * Decodes an ETC1 compressed file into a texture outside the AssetManager; the name "bg" resolves
 * to "gfx/bg.etc1". Load and release create and dispose the texture once per cycle, guarded by the
 * loaded flag.
 */
package com.dradario.core.assets.unmanaged;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ETC1;

public final class EtcTextureAsset extends UnmanagedAsset<Texture> {

    private Texture texture;
    /**
     * Texture minifying filter
     */
    private Texture.TextureFilter minFilter = Texture.TextureFilter.Linear;
    /**
     * Texture magnifying filter
     */
    private Texture.TextureFilter magFilter = Texture.TextureFilter.Linear;

    public EtcTextureAsset(String path) {
        super(gfxDir + path + etc1Ext, Texture.class);
    }

    @Override
    public final void load() {
        if (!loaded) {
            FileHandle handle = Gdx.files.internal(path);
            ETC1.ETC1Data data = new ETC1.ETC1Data(handle);
            // Decoding to RGB888 yields a pixmap with no alpha channel, and the texture inherits
            // that format.
            Pixmap pixmap = ETC1.decodeImage(data, Pixmap.Format.RGB888);
            texture = new Texture(pixmap);
            // The pixmap and the raw ETC1 data are freed only after the Texture constructor has
            // uploaded the pixels, since the texture no longer needs them.
            pixmap.dispose();
            data.dispose();
            loaded = true;
        }
    }
    /**
     * Returns decoded texture
     */
    public final Texture getTexture() {
        return this.texture;
    }

    @Override
    public final void release() {
        if (loaded) {
            loaded = false;
            texture.dispose();
        }
    }
    /**
     * Set filter to assigned texture
     */
    @Override
    public final void applyFilter() {
        if (loaded) {
            texture.setFilter(minFilter, magFilter);
        }
    }
    /**
     * Set filter for further usage
     */
    public final void setFilter(Texture.TextureFilter textureFilter) {
        // Takes effect the next time applyFilter runs while the texture is loaded.
        minFilter = textureFilter;
        magFilter = textureFilter;
    }
}
