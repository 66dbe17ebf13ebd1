/*
 * Sets up the router's first transition in a single run.
 */
package com.dorsator.engine.screen;

/**
 * Builds the first screen and its loading display, registered under key 2, and starts the
 * transition.
 */
public final class StartupRunnable implements Runnable {
    private final ScreenRouter router;
    
    public StartupRunnable(ScreenRouter router) {
        this.router = router;
    }
    
    @Override
    public void run() {
        Integer key = Integer.valueOf(2);
        router.loadListener = router.loadListeners.get(key);
        // The listener is read first because the loading task comes from it; a key missing from
        // either map leaves null, and the call on it throws a NullPointerException.
        router.loadTask = router.loadListener.createLoadingTask();
        router.state = TransitionState.STARTING;
        router.gameScreen = router.screenFactories.get(key).createGameScreen();
    }
}
