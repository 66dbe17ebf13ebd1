/*
 * Builds the game screen registered under a ScreenRouter key.
 */
package com.dorsator.engine.screen;

public abstract class ScreenFactory {
    
    public abstract LoadTask createGameScreen();
}
