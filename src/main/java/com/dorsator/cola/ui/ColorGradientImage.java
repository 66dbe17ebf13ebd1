/*
 * Draws its texture region as one quad whose four corners each get their own color, so the batch
 * blends those colors into a gradient across the image. The quad follows only the actor's position
 * and size. Scale, rotation, the actor's color and parentAlpha do not affect it.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ColorGradientImage extends Image {

	// one vertex per corner: x, y, packed color, u, v
	private float[] vertices = new float[4 * 5];
	/**
	 * Needs at least four colors, in the order bottom-left, top-left, top-right, bottom-right.
	 */
	private Color[] corners;

	public ColorGradientImage(TextureRegion textureRegion,
			Color[] corners) {
		super(textureRegion);
		this.corners = corners;
	}

	public final void draw(Batch batch,
			float parentAlpha) {		
		float x = getX();
		float y = getY();		
		TextureRegion textureRegion = ((TextureRegionDrawable) getDrawable()).getRegion();
		float width = getWidth();
		float height = getHeight();
		
		float fx2 = x + width;
		float fy2 = y + height;
		float u = textureRegion.getU();
		// V and V2 are swapped because texture V grows downward while y grows upward, so V2
		// belongs at the top edge and V at the bottom.
		float v = textureRegion.getV2();
		float u2 = textureRegion.getU2();
		float v2 = textureRegion.getV();
		
		vertices[0] = x;
	     vertices[1] = y;
	     vertices[2] = corners[0].toFloatBits();
	     vertices[3] = u;
	     vertices[4] = v;

	     vertices[5] = x;
	     vertices[6] = fy2;
	     vertices[7] = corners[1].toFloatBits();
	     vertices[8] = u;
	     vertices[9] = v2;

	     vertices[10] = fx2;
	     vertices[11] = fy2;
	     vertices[12] = corners[2].toFloatBits();
	     vertices[13] = u2;
	     vertices[14] = v2;

	     vertices[15] = fx2;
	     vertices[16] = y;
	     vertices[17] = corners[3].toFloatBits();
	     vertices[18] = u2;
	     vertices[19] = v;
	     
		batch.draw(textureRegion.getTexture(), vertices, 0, vertices.length);	
	}
	
}
