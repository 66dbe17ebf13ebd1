/*
 * An AssetDescriptor built from a file name, a type and optional loader parameters; ScreenRouter
 * queues these on the AssetManager and unloads them by file name.
 */
package com.dorsator.engine.screen;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;

/**
 * One asset that a screen needs, queued and unloaded by file name through the ScreenRouter.
 */
public final class AssetEntry<T> extends AssetDescriptor<T> {
    
    public AssetEntry(String fileName, Class<T> type) {
        super(fileName, type);
    }
    
    public AssetEntry(String fileName, Class<T> type, AssetLoaderParameters<T> parameters) {
        super(fileName, type, parameters);
    }
}
