package com.dorsator.engine.screen;

/**
 * The loading display, shown while the assets of the next screen load.
 */
public interface LoadScreen extends LoadTask {
}
