/*
 * Ties a screen's assets to its lifecycle. On the first resume, setup builds the list through
 * createAssets. Each resume while unloaded queues every asset, blocks until the game's
 * AssetManager finishes, then applies filters. Pause releases every asset, and the loaded flag
 * keeps either pass from running twice in a row.
 */
package com.dradario.core;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.dradario.core.assets.Asset;
import com.dradario.core.assets.managed.AtlasAsset;
import com.dradario.core.assets.managed.TextureAsset;
import com.dradario.core.assets.unmanaged.EtcTextureAsset;
import com.dradario.core.assets.unmanaged.ShaderAsset;

/**
 * Provides mechanism for screen-specific asset management with automatic load management
 */
public abstract class AssetScreen<T extends Game, G extends Viewport> extends BaseScreen<T, G> {

    protected AtlasAsset atlases;
    protected TextureAsset textures;
    protected EtcTextureAsset etcTextures;
    protected ShaderAsset shaders;

    /**
     * Flag that indicates that assets was loaded
     */
    protected boolean loaded;
    /**
     * All declared assets
     */
    protected Asset<?>[] assets;

    public AssetScreen(T game, G viewport) {
        super(game, viewport);
    }

    @Override
    public void resume() {
        // Must run first: on the first resume it calls setup, which fills assets, so the loops
        // below never meet a null array.
        super.resume();
        if (!loaded) {
            for (Asset<?> asset : assets) {
                asset.load();
            }
            game.assets.finishLoading();
            for (Asset<?> asset : assets) {
                // Filters run only after finishLoading, because managed textures exist in the
                // manager only once loading has ended.
                asset.applyFilter();
            }
            loaded = true;
        }
    }

    @Override
    protected void setup() {
        super.setup();
        assets = createAssets();
    }

    /**
     * Returns all declared assets
     */
    protected abstract Asset[] createAssets();


    @Override
    public void pause() {
        super.pause();
        if (loaded) {
            loaded = false;
            for (Asset<?> asset : assets) {
                asset.release();
            }
        }
    }
}
