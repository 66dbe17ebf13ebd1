/*
 * Drives a new game frame by frame until its screen router reports RUNNING, and records each state
 * the router passes through. It then checks the order of those states, that the FINISHING state
 * lasts more than one frame, and what a first start leaves behind: a start count of one, an about
 * dialog instance different from the one taken before, the splash atlas unloaded, the game data
 * loaded and entities in the game logic.
 */
package com.dorsator.cola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.utils.Array;
import com.dorsator.cola.entity.GameScreen;
import com.dorsator.cola.ui.AboutDialog;
import com.dorsator.engine.config.GameConfig;
import com.dorsator.engine.screen.ScreenRouter;
import com.dorsator.engine.screen.TransitionState;
import org.junit.Test;

public class ScreenFlowTest {

    @Test
    public void startShowsTheSplashWhileLoadingThenRunsTheGameScreen() {
        // Stored preferences are cleared so that the start count asserted below begins from zero.
        Gdx.app.getPreferences("com.dorsator.cola").clear();
        ParticleSystem.get().getBatches().clear();
        AboutDialog before = AboutDialog.getInstance();
        ColaBurstGame game = new ColaBurstGame("test", "player1", "test device", "en_GB", 0, mock(GameConfig.class), null);
        game.create();
        game.resize(480, 800);
        ScreenRouter router = Headless.router(game);
        Array<TransitionState> states = new Array<>();
        int finishingFrames = 0;
        // The 200-frame cap makes a router that never reaches RUNNING fail the assertions instead
        // of looping forever.
        for (int i = 0; i < 200 && router.state != TransitionState.RUNNING; i++) {
            Headless.app.executeRunnables();
            // A state is recorded only when it differs from the last recorded one, so a state held
            // over many frames appears once; a null state is skipped.
            if (router.state != null && (states.isEmpty() || states.peek() != router.state)) {
                states.add(router.state);
            }
            finishingFrames += router.state == TransitionState.FINISHING ? 1 : 0;
            game.render();
        }
        // The loop stops as soon as RUNNING is seen, before the check above can record it, so it
        // is appended here.
        states.add(router.state);

        assertEquals(Array.with(TransitionState.STARTING, TransitionState.LOADING, TransitionState.TRANSITIONING,
                TransitionState.FINISHING, TransitionState.RUNNING), states);
        // the splash plays its fade out before it is done
        assertTrue(finishingFrames > 1);
        assertEquals(1, game.saveData.prefs.getInteger("startCount"));
        assertNotSame(before, AboutDialog.getInstance());
        assertFalse(game.assetManager.isLoaded("splash/splashtextures_hd.atlas"));
        assertTrue(game.assetManager.isLoaded("game/burst.json"));
        assertTrue(((GameScreen) router.gameScreen).gameLogic.entities.size > 0);
        game.dispose();
    }
}
