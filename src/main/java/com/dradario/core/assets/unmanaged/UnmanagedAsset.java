package com.dradario.core.assets.unmanaged;

import com.dradario.core.assets.Asset;

/**
 * Asset that is created and disposed directly, without the asset manager task queue
 */
public abstract class UnmanagedAsset<T> extends Asset<T> {

    public UnmanagedAsset(String path, Class<T> type) {
        super(path, type);
    }
}
