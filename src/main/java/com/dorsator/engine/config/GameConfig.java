package com.dorsator.engine.config;

/**
 * What the platform's start hands the game.
 */
public interface GameConfig {
    
    /**
     * Called on every 10th level started.
     */
    void onLevelMilestone();
}
