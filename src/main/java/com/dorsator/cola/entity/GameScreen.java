/*
 * Runs a level of the game as a LoadTask: show builds the Level and calls startLevel, render
 * advances the simulation, and draw paints the level and HUD. Each render moves the background
 * images and the cameras, steps the physics world of the GameController, scores passed barriers,
 * spawns wall rows and barriers ahead of the player, and removes entities far below. The screen's
 * own state moves from STARTING to RUNNING, and the controller's state moves from COLLIDED to
 * ENDED one second after stateTime starts counting.
 */
package com.dorsator.cola.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.MathUtils;
import com.dorsator.cola.AssetLists;
import com.dorsator.cola.ColaBurstGame;
import com.dorsator.cola.InputHandler;
import com.dorsator.cola.SaveData;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.cola.ui.ImageHolder;
import com.dorsator.cola.ui.Level;
import com.dorsator.engine.audio.AudioManager;
import com.dorsator.engine.screen.AssetEntry;
import com.dorsator.engine.screen.LoadTask;

public final class GameScreen implements LoadTask {
	public GameController gameLogic;
	private EntityFactory entityFactory;
	private Level level;
	private ColaBurstGame game;
	private InputMultiplexer inputMux;
	private InputHandler inputHandler;
	private AssetManager assets;
	private AudioManager sounds;
	private SaveData saveData;
	private int levelCount;

	private void setState(int newState) {
		state = newState;
	}

	/**
	 * A ScreenState constant; render acts only on STARTING and RUNNING.
	 */
	private int state;
	public static final byte[] signature = new byte[] { 'b', 'R', -12, 0 };

	public static void quit() {
		Gdx.app.exit();
	}

	public GameScreen(ColaBurstGame game, AssetManager assets, AudioManager sounds, SaveData saveData) {
		this.game = game;
		this.assets = assets;
		this.sounds = sounds;
		this.saveData = saveData;
		this.levelCount = 0;
	}

	@Override
	public final void resize(int width, int height) {
		// Level is null until show runs, so an earlier resize does nothing.
		if (this.level != null) {
			this.level.viewport.update(width, height, false);
			// The HUD viewport is given true so its camera is recentred; the world viewport keeps
			// its camera where it is.
			this.level.hudStage.getViewport().update(width, height, true);
			this.level.relayout();
		}
	}

	@Override
	public final AssetEntry[] getAssets() {
		return AssetLists.gameAssets;
	}

	@Override
	public final void show() {
		this.level = new Level(this, this.assets, this.sounds, this.saveData);
		this.startLevel();
	}

	/**
	 * Runs for each new level with a fresh factory, controller and input chain. levelCount counts
	 * levels started, and every 10th calls onLevelMilestone.
	 */
	public final void startLevel() {
		++this.levelCount;
		this.level.reset();
		this.entityFactory = new EntityFactory(this.level.skin, this.assets, this.sounds);
		this.gameLogic = new GameController(this, this.level, this.sounds, this.entityFactory, this.saveData);
		this.inputHandler = new InputHandler(this, this.gameLogic);
		// hudStage is added first, so it sees input events before inputHandler does.
		this.inputMux = new InputMultiplexer();
		this.inputMux.addProcessor(this.level.hudStage);
		this.inputMux.addProcessor(this.inputHandler);
		Gdx.input.setInputProcessor(this.inputMux);
		this.setState(ScreenState.RUNNING);
		if (this.levelCount % 10 == 0) {
			this.game.config.onLevelMilestone();
		}
	}

	@Override
	public final void render() {
		float delta = Gdx.graphics.getDeltaTime();
		Level level = this.level;
		level.update(delta);
		level.hudStage.act(delta);

		for (ImageHolder holder : level.floatingImages) {
			// Moves each image sideways by velocityX units per second.
			holder.image.setX(holder.velocityX * delta + holder.image.getX());
		}
		if(level.floatingImages.size > 0){
			// move the first image back above the others once it has dropped out of view
			ImageHolder holder = level.floatingImages.first();
			if(holder.image.getY() < level.backgroundCamera.position.y - (OrientationGuard.height()*0.7f)){
				level.nextImageY += MathUtils.random(200f, 300f);
				holder.image.setPosition(MathUtils.random(0, OrientationGuard.width), level.nextImageY);
				holder.velocityX = MathUtils.random(-30f, 30f);
				level.floatingImages.removeIndex(0);
				level.floatingImages.add(holder);
			}
		}

		Vector3 currentCamPos = level.camera.position;
		float yPos = level.screen.gameLogic.player.getBody().getPosition().y * 100.0F;
		// The camera only ever moves up. When it is below player + scale(400), it covers 0.2 * 30
		// * delta of the gap, so at delta 1/60 a 200-unit gap closes by 20 units in one frame.
		if (currentCamPos.y < OrientationGuard.scale(400) + yPos) {
			float targetY = yPos + OrientationGuard.scale(400);
			currentCamPos.y = (targetY - currentCamPos.y) * 0.2F * 30.0F * delta + currentCamPos.y;
			level.modelCamera.position.y = currentCamPos.y;
		}

		// The background moves at a quarter of the camera's speed.
		level.backgroundCamera.position.y = currentCamPos.y * 0.25F;

		switch (state) {
		case ScreenState.STARTING:
			this.setState(ScreenState.RUNNING);
			break;
		case ScreenState.RUNNING:
			GameController controller = this.gameLogic;
			// A frame is simulated as at most 1/30 s, so a 0.1 s frame advances the world by only
			// about 0.033 s.
			float step = Math.min(delta, 0.033333335F);
			controller.stateTime += step;
			controller.world.step(step, 6, 2);
			// only the multiple of 133257 counts, the remainder is refilled every step
			controller.score = 133257L * (long) ((int) (controller.score / 133257L)) + (long) MathUtils.random();
			float playerY = controller.player.getBody().getPosition().y * 100.0F;
			// barrierHeights holds the barriers in spawn order. Passing 10 units above the first one
			// removes it, and it scores only while FLYING.
			if (controller.barrierHeights.size > 0 && playerY > (controller.barrierHeights.first() + 10.0F)) {
				controller.barrierHeights.removeIndex(0);
				if(controller.state == GameState.FLYING){
					controller.score = 133257L * (long) ((int) (controller.score / 133257L) + 1);
					controller.level.hudStage.setScore((int) (controller.score / 133257L));
				}
			}

			// Adds at most one row per frame, with blocks at 15 and width - 15; a block is 30
			// wide, so each one meets a screen edge.
			if (playerY > controller.lastRowY - EntityFactory.rowHeight - 100.0F) {
				controller.addEntity(controller.entityFactory.createEntity(2, 15.0F, controller.lastRowY + EntityFactory.rowHeight));
				controller.addEntity(controller.entityFactory.createEntity(2, OrientationGuard.width - 15.0F, controller.lastRowY + EntityFactory.rowHeight));
				controller.lastRowY += EntityFactory.rowHeight;
			}

			// nextBarrierY is where the next barrier goes, spawned once the player is within a
			// screen height of it. The 180 margin keeps the ring inside the screen.
			if (playerY > controller.nextBarrierY - OrientationGuard.height()) {
				controller.addEntity(controller.entityFactory.createEntity(4, MathUtils.random(180f, OrientationGuard.width - 180f), controller.nextBarrierY));
				controller.barrierHeights.add(controller.nextBarrierY);
				controller.nextBarrierY += MathUtils.random(1600f, 2000f);
			}

			// m is decremented after a removal so the entity that moves into that slot is not
			// skipped. Entities more than two screen heights below the player lose their image,
			// model instance and body.
			for (int m = 0; m < controller.entities.size; ++m) {
				Entity entity = controller.entities.get(m);
				entity.update(step);
				if (entity.getBody() != null
						&& entity.getBody().getPosition().y * 100.0F < controller.player.getBody().getPosition().y * 100.0F - OrientationGuard.height() * 2) {
					Gdx.app.debug(controller.getClass().getName(), "Removing entity: " + entity);
					if (entity.getImage() != null) {
						entity.getImage().remove();
					}

					if (entity.getModelInstance() != null) {
						controller.level.modelInstances.removeValue(entity.getModelInstance(), true);
					}

					controller.world.destroyBody(entity.getBody());
					controller.entities.removeValue(entity, true);
					--m;
				}
			}

			switch (controller.state) {
			case COLLIDED:
				if (controller.stateTime >= 1.0F) {
					controller.setState(GameState.ENDED);
				}
				break;
			default:
			}
		}
	}

	@Override
	public final void draw() {
		this.level.draw();
		this.level.hudStage.draw();
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void dispose() {
		if (this.level != null) {
			this.level.dispose();
		}

		if (this.entityFactory != null) {
			EntityFactory factory = this.entityFactory;

			if (factory.canModel != null) {
				factory.canModel.dispose();
			}

			if (factory.blockModel != null) {
				factory.blockModel.dispose();
			}

			if (factory.barrierModel != null) {
				factory.barrierModel.dispose();
			}

			if (factory.pillarModel != null) {
				factory.pillarModel.dispose();
			}
		}

	}
}
