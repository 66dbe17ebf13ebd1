/*
 * Checks InputHandler's mapping of keys and touches against a mocked GameController, with Gdx.app
 * swapped for a mock.
 */
package com.dorsator.cola;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.dorsator.cola.entity.GameController;
import org.junit.Test;

public class InputHandlerTest {

    @Test
    public void quitKeysExitAndArrowKeysOrScreenHalvesThrust() {
        // Reading Headless.app runs its setup, and the real application is kept so the finally
        // block can put it back.
        Application app = Headless.app;
        GameController controller = mock(GameController.class);
        InputHandler input = new InputHandler(null, controller);
        Gdx.app = mock(Application.class);
        try {
            assertTrue(input.keyDown(Keys.ESCAPE));
            assertTrue(input.keyDown(Keys.BACK));
            assertTrue(input.keyDown(Keys.MENU));
            verify(Gdx.app, times(3)).exit();
            // A key with no binding returns false, leaving the event unhandled.
            assertFalse(input.keyDown(Keys.F1));

            assertTrue(input.keyDown(Keys.RIGHT));
            assertTrue(input.keyUp(Keys.LEFT));
            verify(controller).press(true);
            verify(controller).release(false);
            // the screen is 480 wide
            input.touchDown(100, 400, 0, 0);
            input.touchUp(400, 400, 0, 0);
            // x = 100 lies in the left half, below 240, so the touch presses left; x = 400 lies in
            // the right half, so the release is on the right.
            verify(controller).press(false);
            verify(controller).release(true);
        }
        finally {
            Gdx.app = app;
        }
    }
}
