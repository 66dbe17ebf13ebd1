/*
 * Creates the loading display and the task behind it, and is told once the display has finished.
 */
package com.dorsator.engine.screen;

public interface LoadListener {
    
    LoadScreen createLoadingScreen();
    
    LoadTask createLoadingTask();
    
    /**
     * Called once, when the loading display is done and before it is taken down.
     */
    void onLoadFinished(LoadTask loadTask);
}
