package com.dorsator.cola.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Pairs an image with its sideways speed; neither field is set here.
 */
public final class ImageHolder {
    public Image image;
    public float velocityX;
}
