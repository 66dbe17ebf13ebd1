/*
 * Supplies the game's logical units: a fixed width of 480, a height taken from the screen's shape
 * or a 16:9 portrait fallback, and a scale for sizes designed at 1080 wide.
 */
package com.dorsator.cola.util;

import com.badlogic.gdx.Gdx;

/**
 * The game is laid out for a portrait screen, in units of a world 480 wide; the world and the HUD
 * share these units. Sizes designed for a screen 1080 pixels wide are scaled to them.
 */
public final class OrientationGuard {
    
    public static final int width = 480;
    public static final float screenWidth = width;
    /**
     * Height kept free at the bottom of the screen; this build reserves none.
     */
    public static float reservedHeight = 0f;
    private static boolean portrait = true;
    
    /**
     * On a portrait screen the world's height follows the screen's shape; on any other screen it
     * is the 16:9 portrait height, and the world is letterboxed.
     */
    public static void setPortrait(boolean isPortrait) {
        portrait = isPortrait;
    }
    
    public static float height() {
        // A 480 x 800 screen gives 800 and a 1080 x 2340 one gives 1040; when not portrait, it is
        // 480 × 16 / 9 ≈ 853.3.
        return portrait ? width * (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() : width * 16f / 9f;
    }
    
    public static float getScreenHeight() {
        return height();
    }
    
    public static float scale(float size) {
        // scale(160) is 160 × 480 / 1080 ≈ 71.1.
        return size * width / 1080f;
    }
}
