package com.dradario.core.assets.managed;

import com.badlogic.gdx.assets.AssetManager;
import com.dradario.core.assets.Asset;

/**
 * Asset that is capable work with asset manager task queue
 */
public class ManagedAsset<T> extends Asset<T> {

    /**
     * If asset marked as retained that it will not release or unload over lifetime of
     * application.
     */
    protected boolean retained;

    /**
     * Asset manager that tracks asset loading
     */
    private final AssetManager manager;

    public ManagedAsset(AssetManager manager, String path, Class<T> type) {
        super(path, type);
        this.manager = manager;
    }

    /**
     * Queue this asset for loading
     */
    @Override
    public final void load() {
        super.load();
        // This refreshes the loaded flag. An asset the manager already holds is queued again too,
        // so the manager counts this reference and keeps it loaded until every holder unloads it.
        checkLoaded();
        manager.load(path, type);
    }

    /**
     * Release this asset
     */
    @Override
    public final void release() {
        super.release();
        // Retained assets survive release, but an explicit unload still removes them.
        if (!retained) {
            unload();
        }
    }

    /**
     * Removes asset from memory and releases all it's references.
     */
    @Override
    public final void unload() {
        super.unload();
        // Unloads an asset the manager has loaded, or still has queued or in loading.
        if (checkLoaded() || manager.contains(path)) {
            manager.unload(path);
        }
    }

    /**
     * Retrieve actual asset object
     */
    public final T getAsset() {
        // The manager throws if the asset is not loaded yet, so call this only after
        // finishLoading.
        return manager.get(path, type);
    }

    /**
     * Shortcut to {@link AssetManager#isLoaded(String)} that also updates the loaded flag.
     * @return Returns true if and only if asset is loaded and false otherwise.
     */
    private boolean checkLoaded() {
        loaded = manager.isLoaded(path);
        return loaded;
    }
}
