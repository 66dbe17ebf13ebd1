/*
 * Wraps a physics body with an optional scene2d image and an optional 3D model instance, and keeps
 * both views placed at the body. Body positions in metres are scaled by 100 into view units,
 * setPosition converts the other way, and update calls syncView only when a body is set.
 */
package com.dorsator.cola.entity;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Entity {
	protected ModelInstance modelInstance;
	protected Body body;
	protected Image image;
	protected GameController controller;

	public Entity(GameController controller) {
		this.controller = controller;
	}

	/**
	 * Needs a non-null body, which update checks for. The image is shifted by its origin so the
	 * origin sits on the body: a body at (1.5, 2) with origin (25, 40) puts the image corner at
	 * (125, 160).
	 */
	public void syncView() {
		// body positions are in metres, the view uses 100 units per metre
		final Vector2 position = body.getPosition();
		if (image != null) {
			image.setPosition(position.x * 100.0F - image.getOriginX(), position.y * 100.0F - image.getOriginY());
			image.setRotation(MathUtils.radiansToDegrees * body.getAngle());
		}
		if (modelInstance != null) {
			modelInstance.transform.setToTranslation(position.x * 100.0F, position.y * 100.0F, 0.0F);
			modelInstance.transform.rotateRad(0.0F, 0.0F, 1.0F, body.getAngle());
		}
	}

	public void update(float delta) {
		if (body != null) {
			syncView();
		}
	}

	/**
	 * Takes view units, so the body gets x 150 as 1.5 m; only the first of body, image or model
	 * that is present gets moved.
	 */
	public final void setPosition(float x, float y) {
		if (body != null) {
			body.setTransform(x * 0.01F, 0.01F * y, body.getAngle());
		} else if (image != null) {
			image.setPosition(x - image.getOriginX(), y - image.getOriginY());
		} else if (modelInstance != null) {
			modelInstance.transform.setToTranslation(x, y, 0.0F);
		}
	}

	public final void setModelInstance(ModelInstance i) {
		modelInstance = i;
	}

	public final void setBody(Body b) {
		body = b;
	}

	public final Body getBody() {
		return body;
	}

	public final Image getImage() {
		return image;
	}

	public final ModelInstance getModelInstance() {
		return modelInstance;
	}
}
