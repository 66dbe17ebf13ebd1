/*
 * Opens the about dialog through the HUD's info button and fires each of its buttons. The network
 * is a mock, so each link's openURI call is recorded, not carried out. The test then acts the HUD
 * until the close button's fade has finished and the dialog has left its stage.
 */
package com.dorsator.cola.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.dorsator.cola.ColaBurstGame;
import com.dorsator.cola.Headless;
import com.dorsator.engine.config.GameConfig;
import org.junit.Test;

public class AboutDialogTest {

	@Test
	public void linksOpenTheirAddressesAndCloseHidesTheDialog() throws Exception {
		ColaBurstGame game = Headless.startGame(mock(GameConfig.class));
		GameHud hud = Headless.gameScreen(game).gameLogic.level.hudStage;
		Net net = Gdx.net;
		// The real Gdx.net is kept and restored in finally, so later tests do not get the mock.
		Gdx.net = mock(Net.class);
		try {
			hud.infoButton.toggle();
			AboutDialog dialog = AboutDialog.getInstance();
			assertNotNull(dialog.getStage());

			dialog.websiteButton.fire(new ChangeEvent());
			verify(Gdx.net).openURI("http://www.examplestudio.example");
			dialog.rateButton.fire(new ChangeEvent());
			verify(Gdx.net).openURI("http://rate.example");
			// This button is private, so it is read by reflection.
			java.lang.reflect.Field link = AboutDialog.class.getDeclaredField("libgdxButton");
			link.setAccessible(true);
			((Actor) link.get(dialog)).fire(new ChangeEvent());
			verify(Gdx.net).openURI("http://www.freesound.org/");

			dialog.closeButton.fire(new ChangeEvent());
			// the fade out, then the removal
			for (int i = 0; i < 3; i++) {
				// Three one-second steps cover both the fade and the removal that follows it.
				hud.act(1f);
			}
			assertNull(dialog.getStage());
		}
		finally {
			Gdx.net = net;
			game.dispose();
		}
	}
}
