/*
 * The player's can. launch starts the thrust, the flame particle effect and the sounds; after
 * that, update pushes the body along its own up direction, adds spin for each side being held,
 * caps the speed, and moves the flame to the can's base. syncView adds a roll about Y, starting at
 * π, on top of the body's rotation.
 */
package com.dorsator.cola.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.dorsator.cola.ui.PooledParticleEffect;
import com.dorsator.engine.audio.AudioManager;
import com.dorsator.engine.util.VectorFactory;

public final class Rocket extends Entity {
	PooledParticleEffect particleEffect;
	private Matrix4 effectTransform = new Matrix4();
	private boolean thrustRight;
	private boolean thrustLeft;
	public boolean thrusting = false;
	private float rollAngle = MathUtils.PI;
	public long thrustSoundId = -1L;
	public AudioManager sounds;

	public Rocket(GameController controller, AudioManager sounds) {
		super(controller);
		this.sounds = sounds;
	}

	/**
	 * The flame sits 0.3825 m below the centre in the body frame; at an angle of 90 degrees the
	 * offset (0, -0.3825) turns to (0.3825, 0). This overwrites the shared VectorFactory.vector,
	 * so update calls it only after the force built in that vector has been applied.
	 */
	private void updateEffectTransform() {
		if (this.particleEffect != null) {
			Vector2 playerPosition = this.body.getPosition();
			Vector2 flamePosition = VectorFactory.vector.set(0.0F, -0.3825F).rotateDeg(this.body.getAngle() * MathUtils.radiansToDegrees);
			flamePosition.add(playerPosition);
			this.effectTransform.idt().translate(flamePosition.x * 100.0F, flamePosition.y * 100.0F, 0.0F);
			this.particleEffect.setTransform(this.effectTransform);
		}
	}

	@Override
	public final void syncView() {
		super.syncView();
		if (this.modelInstance != null) {
			this.modelInstance.transform.rotateRad(0.0F, 1.0F, 0.0F, this.rollAngle);
		}
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		// Thrust only acts once launch has set thrusting. With both sides on, the two angular
		// impulses cancel and rollAngle does not change.
		if (this.thrusting) {
			// At an angle of 0, the force of 3 points straight up.
			Vector2 force = VectorFactory.vector.set(0.0F, 3.0F);
			force.rotateDeg(this.body.getAngle() * MathUtils.radiansToDegrees);
			if (this.thrustLeft) {
				this.body.applyAngularImpulse(0.002F, true);
				this.rollAngle += 0.03F;
			}
			if (this.thrustRight) {
				this.body.applyAngularImpulse(-0.002F, true);
				this.rollAngle -= 0.03F;
			}
			this.body.applyForceToCenter(force, true);
		}

		// limit the speed to 5
		Vector2 velocity = this.body.getLinearVelocity();
		if (velocity.len() > 5.0F) {
			float mod = velocity.x * velocity.x + velocity.y * velocity.y;
			if (mod != 0.0F) {
				if (mod > 25.0F) {
					// Scaling by sqrt(25 / mod) gives a length of exactly 5: (6, 8) has mod 100,
					// so the scale is 0.5 and the result is (3, 4).
					velocity = velocity.scl((float) Math.sqrt(25.0F / mod));
				} else if (mod < 0.0F) {
					velocity = velocity.scl((float) Math.sqrt(0.0F / mod));
				}
			}

			this.body.setLinearVelocity(velocity);
		}

		updateEffectTransform();
	}

	public final void launch(PooledParticleEffect particleEffect) {
		this.particleEffect = particleEffect;
		this.thrusting = true;
		updateEffectTransform();
		this.sounds.play("game/openlid.wav");
		this.thrustSoundId = this.sounds.loop("game/thrust.wav");
	}

	/**
	 * right picks the side; thrustLeft gives a positive, counterclockwise impulse in update, and
	 * thrustRight a negative one.
	 */
	public final void setThrust(boolean right, boolean on) {
		if (right) {
			Gdx.app.debug(this.getClass().getName(), "thrust-right:" + on);
			this.thrustRight = on;
		} else {
			Gdx.app.debug(this.getClass().getName(), "thrust-left:" + on);
			this.thrustLeft = on;
		}
	}
}
