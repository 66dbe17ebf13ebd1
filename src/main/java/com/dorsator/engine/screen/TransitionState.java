/*
 * Values of ScreenRouter.state; StartupRunnable sets STARTING, and Headless waits for RUNNING.
 */
package com.dorsator.engine.screen;

/**
 * The steps ColaBurstGame.render takes from the loading display to the game screen.
 */
public enum TransitionState {
    STARTING, LOADING, TRANSITIONING, FINISHING, RUNNING
}
