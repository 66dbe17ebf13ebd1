/*
 * Builds a windowless libGDX environment for tests, once per JVM, in the static initializer: a
 * headless application, a mocked GL20 that answers just enough for shaders, and a Graphics spy
 * that fixes the size and frame time. startGame boots ColaBurstGame and steps frames until the
 * router runs the game screen. router and gameScreen reach into the game for assertions.
 */
package com.dorsator.cola;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.RETURNS_DEFAULTS;

import java.lang.reflect.Field;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.dorsator.cola.entity.GameScreen;
import com.dorsator.engine.config.GameConfig;
import com.dorsator.engine.screen.ScreenRouter;
import com.dorsator.engine.screen.TransitionState;
import org.mockito.stubbing.Answer;

/**
 * libGDX's headless backend with a GL20 mock whose shaders compile, on a 480 x 800 screen whose
 * frames last 1/30 s. The tests render the frames themselves.
 */
public final class Headless {

    public static final HeadlessApplication app;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the headless loop from calling render, so only frame() advances
        // the game.
        config.updatesPerSecond = -1;
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        // every object GL makes gets the name 1
        GL20 gl = mock(GL20.class, call -> call.getMethod().getReturnType() == int.class ? 1 : RETURNS_DEFAULTS.answer(call));
        Answer<Void> compiled = call -> {
            // Argument 1 is the queried parameter and argument 2 the IntBuffer that receives the
            // result; writing 1 for compile and link status makes shader programs count as built.
            int name = call.getArgument(1);
            if (name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS) {
                ((IntBuffer) call.getArgument(2)).put(0, 1);
            }
            return null;
        };
        doAnswer(compiled).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(compiled).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // Every integer query reads 16.
        doAnswer(call -> ((IntBuffer) call.getArgument(1)).put(0, 16)).when(gl).glGetIntegerv(anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = spy(Gdx.graphics);
        doReturn(480).when(graphics).getWidth();
        doReturn(800).when(graphics).getHeight();
        // A fixed delta of 1/30 s makes every frame advance game time by the same amount.
        doReturn(1 / 30f).when(graphics).getDeltaTime();
        Gdx.graphics = graphics;
    }

    /**
     * Starts the game as the desktop start does, with no saved preferences, and renders frames
     * until the game screen runs.
     */
    public static ColaBurstGame startGame(GameConfig config) {
        Gdx.app.getPreferences("com.dorsator.cola").clear();
        // create() adds the particle batch that the program shares, once in a real run
        ParticleSystem.get().getBatches().clear();
        ColaBurstGame game = new ColaBurstGame("test", "player1", "test device", "en_GB", 0, config, "http://rate.example");
        game.create();
        game.resize(480, 800);
        // Stops at RUNNING or after 200 frames, about 6.7 s of game time; the game is returned
        // either way, so callers check the state.
        for (int i = 0; i < 200 && router(game).state != TransitionState.RUNNING; i++) {
            frame(game);
        }
        return game;
    }

    public static void frame(ColaBurstGame game) {
        // Runnables posted to the application run before this frame's render.
        app.executeRunnables();
        game.render();
    }

    public static ScreenRouter router(ColaBurstGame game) {
        try {
            // Reads the private field by name, so renaming screenRouter in ColaBurstGame makes
            // every caller fail with an AssertionError.
            Field field = ColaBurstGame.class.getDeclaredField("screenRouter");
            field.setAccessible(true);
            return (ScreenRouter) field.get(game);
        }
        catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    public static GameScreen gameScreen(ColaBurstGame game) {
        // The cast holds only once the router's game screen is a GameScreen, as after startGame
        // has reached RUNNING.
        return (GameScreen) router(game).gameScreen;
    }
}
