/*
 * Turns raw input into press and release calls on the controller with a left/right flag: arrow
 * keys map directly, touches by which half of the screen they land on. Menu, Back and Escape quit
 * through GameScreen. Handled events return true so they stop here; of the gesture callbacks only
 * tap and fling consume the event, and tap, fling and pan just log.
 */
package com.dorsator.cola;

import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.InputProcessor;
import com.dorsator.cola.entity.GameController;
import com.dorsator.cola.entity.GameScreen;

public final class InputHandler implements GestureListener, InputProcessor {

    public static final byte[] keyBytes = {0x00, 0x00, 0x00, 0x00};
    
    /**
     * Last pointer position from mouseMoved; both stay -1 until the pointer first moves.
     */
    private int lastX = -1, lastY = -1;
    private GameScreen screen;
    private GameController controller;
    
    public InputHandler(GameScreen screen, GameController controller) {
        super();
        this.screen = screen;
        this.controller = controller;
    }
    
    @Override
    public boolean keyDown(int keycode) {
        Gdx.app.debug(getClass().getName(), "Key pressed: " + keycode);
        
        // MENU, BACK or ESCAPE
        if (keycode == Keys.MENU || keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            // in this game, "Back" always just quits
            GameScreen.quit();
        }
        else if (keycode == Keys.RIGHT) {
            // RIGHT passes true and LEFT passes false, the same values as a touch on the right
            // and left half.
            controller.press(true);
        }
        else if (keycode == Keys.LEFT) {
            controller.press(false);
        }
        else {
            // Unlisted keys return false so another input processor can take them; the three
            // branches above fall through to return true.
            return false;
        }
        
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Mirrors keyDown, so each arrow's release passes the same flag as its press.
        if (keycode == Keys.RIGHT) {
            controller.release(true);
        }
        else if (keycode == Keys.LEFT) {
            controller.release(false);
        }
        else {
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // touching the right half of the screen passes true, the left half false
        controller.press(screenX > Gdx.graphics.getWidth() * 0.5f);
        return true;
    }
    
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The midline counts as left: on a 1080-wide screen x = 540 gives false and x = 541 true.
        // The release position is used, so a touch that starts on one half and lifts on the other
        // passes different flags to press and release.
        controller.release(screenX > Gdx.graphics.getWidth() * 0.5f);
        return true;
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Drags are not handled, so moving across the midline sends nothing until touchUp.
        return false;
    }
    
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // remember the last pointer position
        lastX = screenX;
        lastY = screenY;
        
        // keep going
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Gdx.app.debug(getClass().getName(), "tap: " + x + ", " + y + ": " + count);
        // Consumes the tap after logging it.
        return true;
    }
    
    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        Gdx.app.debug(getClass().getName(), "fling: " + velocityX + ", " + velocityY);
        return true;
    }
    
    @Override
    public boolean zoom(float deltaX, float deltaY) {
        return false;
    }
    
    @Override
    public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
        return false;
    }
    
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        Gdx.app.debug(getClass().getName(), "pan: " + deltaX + ", " + deltaY);
        // Logs but returns false, so the pan is not consumed.
        return false;
    }
    
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Returns false for the gesture detector's touchDown; presses come from the InputProcessor
        // touchDown above.
        return false;
    }
    
    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }
    
    @Override
    public void pinchStop() {
    }
}
