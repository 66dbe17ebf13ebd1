/*
 * The phases of one level's run as GameController tracks them.
 */
package com.dorsator.cola.entity;

public enum GameState {
	READY, FLYING, COLLIDED, ENDED
}
