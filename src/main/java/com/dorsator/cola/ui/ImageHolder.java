package com.dorsator.cola.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Pairs an image with a scale value; neither field is set here.
 */
public final class ImageHolder {
    public Image image;
    public float scale;
}
