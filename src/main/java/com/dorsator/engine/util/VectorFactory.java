/*
 * Holds one mutable Vector2 shared by every caller for scratch math.
 */
package com.dorsator.engine.util;

import com.badlogic.gdx.math.Vector2;

public final class VectorFactory {
    
    /**
     * Shared scratch vector; it holds a value only until the next caller sets it.
     */
    public static final Vector2 vector = new Vector2();
}
