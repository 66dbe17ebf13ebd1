/*
 * Holds the game screen's rendering state: a letterboxed 2D camera, a perspective camera for
 * models and particles, a background camera for the drifting images, and the HUD. The constructor
 * takes skins and the burst pool from assets already loaded, and points the shared
 * ParticleSystem's batches at the model camera. reset puts the cameras back at the bottom and
 * frees every effect obtainEffect handed out. update advances the particles, and draw paints the
 * background, then the models and particles.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.BufferedParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsator.cola.SaveData;
import com.dorsator.cola.entity.GameScreen;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.engine.audio.AudioManager;

/**
 * What the game screen draws: a drifting background, the level's models and particle effects, and
 * the HUD. The cameras start at the bottom of the level on each reset; GameScreen moves them up.
 */
public final class Level {

	public final GameScreen screen;
	public final Skin skin;
	public final GameHud hudStage;
	public final Viewport viewport;
	public final OrthographicCamera camera = new OrthographicCamera();
	public final PerspectiveCamera modelCamera;
	public final OrthographicCamera backgroundCamera;
	public final Array<ImageHolder> floatingImages = new Array<ImageHolder>();
	public float nextImageY;
	public final Array<ModelInstance> modelInstances = new Array<ModelInstance>();

	private SaveData saveData;
	private SpriteBatch batch = new SpriteBatch();
	private ModelBatch modelBatch = new ModelBatch();
	private Environment environment = new Environment();
	private ParticleEffectPoolCache effects;
	/**
	 * Every effect obtainEffect has handed out since the last reset; reset removes each one from
	 * the ParticleSystem and returns it to its pool.
	 */
	private Array<PooledParticleEffect> activeEffects = new Array<PooledParticleEffect>();

	public Level(GameScreen screen, AssetManager assets, AudioManager audio, SaveData saveData) {
		this.screen = screen;
		this.saveData = saveData;
		this.skin = assets.get("game/skin_hd.json", Skin.class);
		Skin uiSkin = assets.get("static/uiskin_hd.json", Skin.class);
		final float height = OrientationGuard.height();
		viewport = new FitViewport(OrientationGuard.width, height, camera);
		// A 67 degree field of view, seen from this distance, shows the plane z = 0 as wide as the
		// world.
		modelCamera = new PerspectiveCamera(67f, OrientationGuard.width, height);
		// libGDX's field of view is vertical, so half the height over tan(33.5°) puts the plane z
		// = 0 exactly in view from bottom to top; for a height of 800, z is about 400 / 0.662 ≈
		// 604.
		modelCamera.position.z = height * 0.5f / (float) Math.tan(Math.toRadians(33.5));
		modelCamera.near = 1f;
		modelCamera.far = modelCamera.position.z * 3f;
		backgroundCamera = new OrthographicCamera(OrientationGuard.width, height);
		hudStage = new GameHud(screen, skin, uiSkin, batch, audio, saveData);

		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.5f, 0.5f, 0.5f, 1f));
		environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -0.3f, -0.5f, -1f));

		effects = new ParticleEffectPoolCache(assets);
		// Only this name gets a pool, so obtainEffect works only for game/burst.json; any other
		// name finds no pool.
		effects.poolsByName.put("game/burst.json", new ParticleEffectPool(assets.get("game/burst.json", ParticleEffect.class)));
		// The ParticleSystem is shared, so this repoints the batches already added to it; each
		// must be a BufferedParticleBatch or the cast fails.
		for (ParticleBatch<?> particleBatch : ParticleSystem.get().getBatches()) {
			((BufferedParticleBatch<?>) particleBatch).setCamera(modelCamera);
		}

		// pale bubbles, clearer at the top
		Color bottom = new Color(1f, 1f, 1f, 0.25f);
		Color top = new Color(1f, 1f, 1f, 0.05f);
		// Eight images, each 160 design pixels square, which scale to 160 × 480 / 1080 ≈ 71 world
		// units.
		for (int i = 0; i < 8; i++) {
			ImageHolder holder = new ImageHolder();
			holder.image = new ColorGradientImage(uiSkin.getRegion("pixel"), new Color[] { bottom, top, top, bottom });
			holder.image.setSize(OrientationGuard.scale(160), OrientationGuard.scale(160));
			floatingImages.add(holder);
		}
	}

	/**
	 * Starts a new level: the cameras back at the bottom, no models or effects, score 0 and the
	 * stored high score.
	 */
	public void reset() {
		final float height = OrientationGuard.height();
		camera.position.set(OrientationGuard.width * 0.5f, height * 0.5f, 0f);
		modelCamera.position.set(camera.position.x, camera.position.y, modelCamera.position.z);
		// The background camera sits at a quarter of the main camera's height, 100 for a view 800
		// high, and the model camera keeps its distance in z.
		backgroundCamera.position.set(camera.position.x, camera.position.y * 0.25f, 0f);
		// The images wait below the view; GameScreen.render places them above one another, one a
		// frame.
		nextImageY = backgroundCamera.position.y - height * 0.5f;
		for (ImageHolder holder : floatingImages) {
			// With a height of 800, each image parks at y = -800, while nextImageY starts at 100 -
			// 400 = -300, the bottom edge of the background view.
			holder.image.setY(-height);
		}

		modelInstances.clear();
		// Each effect leaves the ParticleSystem before going back to its pool, so a freed effect
		// is no longer updated or drawn.
		for (PooledParticleEffect effect : activeEffects) {
			ParticleSystem.get().remove(effect);
			effect.pool.free(effect);
		}
		activeEffects.clear();

		// The high score is read again from SaveData, so a score saved by GameController.setState
		// shows at the next level.
		hudStage.setScore(0);
		hudStage.setHighScore(saveData.getHighScore());
		hudStage.scoreIcon.setVisible(true);
		hudStage.scoreLabel.setVisible(true);
		hudStage.highScoreIcon.setVisible(true);
		hudStage.highScoreLabel.setVisible(true);
		hudStage.leftControl.setVisible(true);
		hudStage.rightControl.setVisible(true);
		hudStage.centerLabel.setVisible(false);
	}

	/**
	 * A started effect from the named pool, drawn until the next reset.
	 */
	public PooledParticleEffect obtainEffect(String name) {
		PooledParticleEffect effect = effects.poolsByName.get(name).obtain();
		effect.init();
		effect.start();
		ParticleSystem.get().add(effect);
		activeEffects.add(effect);
		return effect;
	}

	public void update(float delta) {
		ParticleSystem.get().update(delta);
	}

	/**
	 * The world and the HUD keep their sizes and are letterboxed, so there is nothing to move.
	 */
	public void relayout() {
	}

	/**
	 * Draws the background and the level; GameScreen draws the HUD after it.
	 */
	public void draw() {
		Gdx.gl.glClearColor(0.23f, 0.09f, 0.04f, 1f);
		// Depth is cleared as well, so this frame's models are depth-tested only against each
		// other.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		viewport.apply();

		backgroundCamera.update();
		// The background pass draws first, so the models and particles cover it.
		batch.setProjectionMatrix(backgroundCamera.combined);
		batch.begin();
		for (ImageHolder holder : floatingImages) {
			holder.image.draw(batch, 1f);
		}
		batch.end();

		modelCamera.update();
		modelBatch.begin(modelCamera);
		modelBatch.render(modelInstances, environment);
		ParticleSystem particles = ParticleSystem.get();
		// begin, draw and end fill the particle batches with this frame's particles;
		// modelBatch.render(particles) then draws them with the model camera in the same pass.
		particles.begin();
		particles.draw();
		particles.end();
		modelBatch.render(particles);
		modelBatch.end();
	}

	public void dispose() {
		hudStage.dispose();
		batch.dispose();
		modelBatch.dispose();
	}
}
