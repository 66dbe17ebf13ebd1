/*
 * Keeps screen factories and load listeners by integer key, the current game screen and loading
 * task, and the AssetManager wrapper for screen assets. loadAssets and startLoading only queue
 * assets; nothing loads until AssetLoader.update is called frame after frame or finishLoading
 * blocks.
 */
package com.dorsator.engine.screen;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Holds the screens, their assets and the state of the transition between them; ColaBurstGame
 * drives it.
 */
public final class ScreenRouter {
    
    public Array<AssetEntry> pendingAssets;
    public boolean assetsQueued;
    /**
     * StartupRunnable reads key 2 from both maps, so both must hold it before that runnable runs.
     */
    public final ObjectMap<Integer, ScreenFactory> screenFactories = new ObjectMap<>();
    public final ObjectMap<Integer, LoadListener> loadListeners = new ObjectMap<>();
    public int width, height;
    public LoadTask gameScreen, loadTask;
    public LoadListener loadListener;
    public TransitionState state;
    public final AssetLoader assetLoader;
    
    public ScreenRouter(AssetManager assets) {
        assetLoader = new AssetLoader(assets);
    }
    
    public void loadAssets(AssetEntry[] entries) {
        for (AssetEntry entry : entries) {
            assetLoader.assets.load(entry);
        }
    }
    
    public void startLoading(Array<AssetEntry> entries) {
        for (AssetEntry entry : entries) {
            assetLoader.assets.load(entry);
        }
    }
    
    public void unloadAssets(AssetEntry[] entries) {
        for (AssetEntry entry : entries) {
            assetLoader.unload(entry.fileName);
        }
    }
    
    /**
     * Loads what is queued on the AssetManager, one step per update().
     */
    public static final class AssetLoader {
        final AssetManager assets;
        
        AssetLoader(AssetManager assets) {
            this.assets = assets;
        }
        
        public boolean update() {
            // Returns true once every queued asset has loaded; call it each frame until then.
            return assets.update();
        }
        
        public boolean isFinished() {
            return assets.isFinished();
        }
        
        public void unload(String fileName) {
            // AssetManager.unload raises an error for a name it does not hold, so this check makes
            // unloading twice, or unloading a file never loaded, do nothing.
            if (assets.contains(fileName)) {
                assets.unload(fileName);
            }
        }
        
        /**
         * Loads everything queued so far before returning, so a screen can be shown at once.
         */
        public void finishLoading() {
            assets.finishLoading();
        }
    }
}
