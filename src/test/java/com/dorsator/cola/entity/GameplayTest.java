/*
 * Plays a headless game through its game controller: presses and releases of either side, frames
 * stepped one at a time, barrier heights inserted, and scores and states set directly. It then
 * reads back the can's body, the camera, the HUD labels and the stored save data. Each test gets
 * its own game from start and disposes it in stop. The config is a mock, so the milestone calls
 * made on it can be counted.
 */
package com.dorsator.cola.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.dorsator.cola.ColaBurstGame;
import com.dorsator.cola.Headless;
import com.dorsator.cola.SaveData;
import com.dorsator.cola.ui.GameHud;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.engine.config.GameConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameplayTest {

	private GameConfig config = mock(GameConfig.class);
	private ColaBurstGame game;
	private GameScreen screen;

	@Before
	public void start() {
		game = Headless.startGame(config);
		screen = Headless.gameScreen(game);
	}

	@After
	public void stop() {
		game.dispose();
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			Headless.frame(game);
		}
	}

	private float height() {
		// This is in body units; the tests multiply it by 100 to compare it with barrier heights,
		// camera positions and entity placement.
		return screen.gameLogic.player.getBody().getPosition().y;
	}

	@Test
	public void theCanWaitsOnItsPillarThenFliesUpThroughTheBarriers() {
		float start = height();
		frames(10);
		// With no input the can stays within 0.05 units of its start over ten frames.
		assertEquals(start, height(), 0.05f);

		// both sides held: the can rises straight
		screen.gameLogic.press(true);
		screen.gameLogic.press(false);
		frames(400);
		assertEquals(GameState.FLYING, screen.gameLogic.state);
		assertTrue(height() > start + 50f);
		assertTrue(screen.gameLogic.level.camera.position.y > height() * 100f);
		// The shown score is the stored score divided by 133257, as the label checks below
		// confirm, so this asks for at least two barriers passed.
		assertTrue(screen.gameLogic.score / 133257L >= 2);
		// what fell two screens behind was removed
		for (Entity entity : screen.gameLogic.entities) {
			// OrientationGuard.height() is divided by 100 to get body units, so nothing may lie
			// more than two screen heights below the can.
			assertTrue(entity.getBody().getPosition().y > height() - 2 * OrientationGuard.height() / 100f);
		}
	}

	@Test
	public void holdingOneSideTurnsTheCanAndReleasingStopsTheTurn() {
		screen.gameLogic.press(true);
		frames(10);
		// Holding only the `true` side gives a negative angular velocity.
		assertTrue(screen.gameLogic.player.getBody().getAngularVelocity() < 0f);
		screen.gameLogic.release(true);
		frames(30);
		assertEquals(0f, screen.gameLogic.player.getBody().getAngularVelocity(), 0.05f);
	}

	@Test
	public void aBarrierPassedScoresOnlyWhileFlying() {
		GameController controller = screen.gameLogic;
		controller.press(true);
		// A barrier 20 units below the can is put first in the list, so the next frame counts it
		// as passed.
		controller.barrierHeights.insert(0, height() * 100f - 20f);
		frames(1);
		assertEquals(1, controller.score / 133257L);
		assertEquals("1", controller.level.hudStage.scoreLabel.getText().toString());

		controller.setState(GameState.COLLIDED);
		// The same barrier passed after the crash state is set leaves the score at one.
		controller.barrierHeights.insert(0, height() * 100f - 20f);
		frames(1);
		assertEquals(1, controller.score / 133257L);
	}

	@Test
	public void aCrashEndsTheRunASecondLaterAndKeepsOnlyABetterHighScore() {
		GameController controller = screen.gameLogic;
		controller.press(true);
		frames(5);
		controller.score = 3 * 133257L;
		// Places an entity of kind 2 60 units straight above the can so that the rising can hits
		// it within two frames.
		controller.addEntity(controller.entityFactory.createEntity(2, controller.player.getBody().getPosition().x * 100f, height() * 100f + 60f));
		frames(2);
		assertEquals(GameState.COLLIDED, controller.state);
		assertFalse(controller.player.thrusting);
		// After 31 frames from the crash, the state has moved from COLLIDED to ENDED.
		frames(29);
		assertEquals(GameState.ENDED, controller.state);
		assertEquals("Score: 3", controller.level.hudStage.centerLabel.getText().toString());
		// A new SaveData reads the stored value, so this checks that the high score was written,
		// not only held in memory.
		assertEquals(3, new SaveData("player1", "test device").getHighScore());

		// the next level shows the stored high score whole, beside its icon, and a lower one leaves it
		new SaveData("player1", "test device").setHighScore(123456);
		// Pressing after ENDED replaces the controller, so the test reads the new one through the
		// screen.
		controller.press(true);
		assertNotSame(controller, screen.gameLogic);
		assertEquals(GameState.READY, screen.gameLogic.state);
		GameHud hud = screen.gameLogic.level.hudStage;
		assertEquals("123456", hud.highScoreLabel.getText().toString());
		assertTrue(hud.highScoreLabel.getX() + hud.highScoreLabel.getPrefWidth() <= hud.getWidth());
		assertTrue(hud.highScoreIcon.getRight() < hud.highScoreLabel.getX());
		// Five points is below the stored 123456, so ending here must leave the stored value
		// unchanged.
		screen.gameLogic.score = 5 * 133257L;
		screen.gameLogic.setState(GameState.ENDED);
		assertEquals(123456, new SaveData("player1", "test device").getHighScore());
	}

	@Test
	public void everyTenthLevelCallsTheMilestone() {
		// Nineteen end-and-press cycles start nineteen new levels; the test expects exactly two
		// milestone calls over these, one for each tenth level.
		for (int level = 1; level < 20; level++) {
			screen.gameLogic.setState(GameState.ENDED);
			screen.gameLogic.press(true);
		}
		verify(config, times(2)).onLevelMilestone();
	}

	@Test
	public void theSoundButtonMutesAtOnceAndTheChoiceIsKept() {
		screen.gameLogic.press(true);
		// -1 marks that no thrust loop is playing, as AudioManager.loop returns it when sound is
		// off.
		assertTrue(screen.gameLogic.player.thrustSoundId != -1L);
		screen.gameLogic.level.hudStage.soundButton.toggle();
		assertEquals(-1L, screen.gameLogic.player.thrustSoundId);
		assertFalse(new SaveData("player1", "test device").isSoundEnabled());
		screen.gameLogic.level.hudStage.soundButton.toggle();
		assertTrue(screen.gameLogic.player.thrustSoundId != -1L);
		assertTrue(new SaveData("player1", "test device").isSoundEnabled());
	}

	@Test
	public void aResizedWindowKeepsTheWorldAndTheHudInTheirPlaces() {
		// Doubling the width keeps the 480 by 800 area, so (960 - 480) / 2 = 240 pixels of bar are
		// left on each side.
		game.resize(960, 800);
		// both keep their 480 x 800 units, centred with a bar at each side
		assertEquals(240, screen.gameLogic.level.viewport.getScreenX());
		assertEquals(240, screen.gameLogic.level.hudStage.getViewport().getScreenX());
	}
}
