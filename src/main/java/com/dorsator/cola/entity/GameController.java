/*
 * Runs one level's physics and rules on a Box2D world with weak downward gravity. The constructor
 * points the EntityFactory at this world, stands the can on the launch pillar at the bottom
 * centre, and registers itself for contacts. Presses move READY to FLYING, and beginContact moves
 * FLYING to COLLIDED. setState restarts the timer and, on ENDED, turns the scaled score into the
 * shown and saved one. Entities go through addEntity so that Level draws their models.
 */
package com.dorsator.cola.entity;

import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.dorsator.cola.SaveData;
import com.dorsator.cola.ui.Level;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.engine.audio.AudioManager;

/**
 * One level's rules: the can waits on its launch pillar until the first press, flies while
 * steered, and any contact in flight crashes it. GameScreen steps the world, spawns what lies
 * ahead and scores the barriers passed.
 */
public final class GameController implements ContactListener {
	/**
	 * Gravity pulls down at 1.5 units per second squared, and the true flag lets bodies at rest
	 * sleep.
	 */
	public final World world = new World(new Vector2(0.0F, -1.5F), true);
	public final EntityFactory entityFactory;
	public final Rocket player;
	public final Array<Entity> entities = new Array<Entity>();
	public final Level level;
	/**
	 * Heights of the barriers ahead, in spawn order.
	 */
	public final FloatArray barrierHeights = new FloatArray();
	/**
	 * Height of the next barrier to spawn.
	 */
	public float nextBarrierY;
	/**
	 * Height of the last row of wall blocks; the first row spawns at 0.
	 */
	public float lastRowY = -EntityFactory.rowHeight;
	public float stateTime;
	/**
	 * The score, kept as a multiple of 133257.
	 */
	public long score;
	public GameState state = GameState.READY;
	private GameScreen screen;
	private AudioManager sounds;
	private SaveData saveData;
	private Entity pillar;

	public GameController(GameScreen screen, Level level, AudioManager sounds, EntityFactory entityFactory, SaveData saveData) {
		this.screen = screen;
		this.level = level;
		this.sounds = sounds;
		this.entityFactory = entityFactory;
		this.saveData = saveData;
		world.setContactListener(this);
		// The factory gets this world, this controller and fresh definitions before the first
		// createEntity call below, which builds bodies from them.
		entityFactory.world = world;
		entityFactory.controller = this;
		entityFactory.bodyDef = new BodyDef();
		entityFactory.fixtureDef = new FixtureDef();
		// A density gives the can a rotational inertia, so the thrust's angular impulses turn it.
		entityFactory.fixtureDef.density = 2.0F;
		// The pillar is 300 high, so its top is at 150 and the 85 high can stands on it.
		pillar = entityFactory.createEntity(3, OrientationGuard.width * 0.5F, 0.0F);
		addEntity(pillar);
		// 192.5 is the pillar's top at 150 plus half the can's height of 85, so the can starts
		// resting on the pillar.
		player = (Rocket) entityFactory.createEntity(0, OrientationGuard.width * 0.5F, 192.5F);
		addEntity(player);
		// The first barrier waits 400 above the top of the first view; on an 800-high portrait
		// screen that is 1200.
		nextBarrierY = OrientationGuard.height() + 400.0F;
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
		level.modelInstances.add(entity.getModelInstance());
	}

	/**
	 * Restarts stateTime. Entering ENDED shows the score and stores it when it beats the high score.
	 */
	public void setState(GameState state) {
		this.state = state;
		stateTime = 0.0F;
		if (state == GameState.ENDED) {
			// Dividing gives whole points, e.g. 666285 / 133257 = 5; long division drops any
			// remainder before the cast to int.
			int finalScore = (int) (score / 133257L);
			level.hudStage.centerLabel.setText("Score: " + finalScore);
			level.hudStage.centerLabel.setVisible(true);
			// Only a strictly higher score is saved and shown, so tying the high score writes
			// nothing.
			if (finalScore > saveData.getHighScore()) {
				saveData.setHighScore(finalScore);
				level.hudStage.setHighScore(finalScore);
			}
		}
	}

	/**
	 * A press: the first launches the can, each one in flight steers it, and one after the run
	 * has ended starts a new level.
	 */
	public void press(boolean right) {
		switch (state) {
		case READY:
			player.launch(level.obtainEffect("game/burst.json"));
			setState(GameState.FLYING);
			// the launching press steers too
		case FLYING:
			player.setThrust(right, true);
			break;
		// After the run ends, a press on either side starts a new level; in COLLIDED, presses fall
		// to default and are ignored.
		case ENDED:
			screen.startLevel();
			break;
		default:
		}
	}

	public void release(boolean right) {
		player.setThrust(right, false);
	}

	/**
	 * Only the can moves, so every contact is the can's. In flight it crashes on anything but the
	 * launch pillar, which it stands on until then.
	 */
	@Override
	public void beginContact(Contact contact) {
		Object a = contact.getFixtureA().getBody().getUserData();
		Object b = contact.getFixtureB().getBody().getUserData();
		// Outside FLYING nothing happens: in READY the can rests on the pillar, and once COLLIDED,
		// later contacts of the same crash no longer count, so the hit sound plays once.
		if (state == GameState.FLYING && a != pillar && b != pillar) {
			sounds.play("game/hit.wav");
			player.thrusting = false;
			// loop gives -1 while sound is off, so -1 means there is no looping thrust sound to
			// stop; resetting the id afterwards means it is never stopped twice.
			if (player.thrustSoundId != -1L) {
				sounds.stop("game/thrust.wav", player.thrustSoundId);
			}
			player.thrustSoundId = -1L;
			ParticleSystem.get().remove(player.particleEffect);
			setState(GameState.COLLIDED);
		}
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
