/*
 * A screen's life cycle under the ScreenRouter: its getAssets are loaded before show, then render
 * and draw run each frame, and isDone lets a loading display end itself.
 */
package com.dorsator.engine.screen;

/**
 * A screen the ScreenRouter shows: render() advances it and draw() draws it, once each frame.
 */
public interface LoadTask {
    
    void resize(int width, int height);
    
    /**
     * The assets that must be loaded before show().
     */
    AssetEntry[] getAssets();
    
    void show();
    
    void render();
    
    void draw();
    
    void resume();
    
    void dispose();
    
    /**
     * Only a loading display answers this: true once it may be taken down.
     */
    default boolean isDone() {
        return true;
    }
}
