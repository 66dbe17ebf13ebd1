/*
 * Integer codes for a screen that is starting or already running.
 */
package com.dorsator.cola.entity;

public final class ScreenState {
	public static final int STARTING = 0;
	public static final int RUNNING = 1;
}
