/*
 * Drives the app lifecycle. create() builds the services, asset manager and screen router, queues
 * the menu assets, registers a game screen factory and load listener, and posts the startup
 * runnable. Each render() then advances the router: a load task's own assets load synchronously,
 * the queued and game-screen assets stream in while the task draws, and control passes to the game
 * screen once the task reports done. resize, resume and dispose forward to the load task while one
 * exists, otherwise to the game screen.
 */
package com.dorsator.cola;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.dorsator.engine.audio.AudioManager;
import com.dorsator.engine.config.GameConfig;
import com.dorsator.engine.screen.AssetEntry;
import com.dorsator.engine.screen.ScreenRouter;
import com.dorsator.engine.screen.StartupRunnable;
import com.dorsator.engine.screen.TransitionState;
import com.dorsator.engine.util.crypto.CryptoHelper;
import com.dorsator.cola.util.OrientationGuard;
import com.dorsator.cola.platform.PlatformServices;

/**
 * Runs each frame through screenRouter's state machine (STARTING, LOADING, TRANSITIONING,
 * FINISHING, RUNNING). Nothing is built in the constructor, so screenRouter and assetManager stay
 * null until create() runs.
 */
public final class ColaBurstGame extends ApplicationAdapter {
    
    /**
     * userId and deviceModel are passed to SaveData in create().
     */
    private String gameId, userId, deviceModel, locale;
    private int startIndex;
    public GameConfig config;
    /**
     * Handed to the about dialog once the first load finishes.
     */
    String rateUrl;
    
    private ScreenRouter screenRouter;
    /**
     * Wall-clock time in milliseconds at the last pause.
     */
    private long pauseTime;
    
    /**
     * Built in create(); the screen factory and load callback read these package fields, so they
     * hold values only after create() has run.
     */
    AudioManager audio;
    AssetManager assetManager;
    SaveData saveData;
    
    public ColaBurstGame(String gameId, String userId, String deviceModel, String locale, int startIndex, GameConfig config, String rateUrl) {
        super();
        this.gameId = gameId;
        this.userId = userId;
        this.deviceModel = deviceModel;
        this.startIndex = startIndex;
        this.config = config;
        this.locale = locale;
        this.rateUrl = rateUrl;
    }
    
    /**
     * Only called immediately before the game loop starts
     */
    @Override
    public void create() {
        // At LOG_ERROR libGDX drops debug output, so the debug calls in this class print nothing
        // unless the level is raised.
        Gdx.app.setLogLevel(Application.LOG_ERROR);
        Gdx.app.debug(getClass().getName(), "Game create() called. Cola Burst v1.0.0");
        
        // catch the Back button
        Gdx.input.setCatchBackKey(true);
        
        // initialize services
        PlatformServices platServices = new PlatformServices();
        // Set before SaveData is built, whose methods reach encryption through
        // CryptoHelper.getInstance().
        CryptoHelper.instance = new CryptoHelper(platServices);
        // A square screen counts as portrait: 1080 x 1920 gives true, 1920 x 1080 gives false.
        OrientationGuard.setPortrait(Gdx.graphics.getHeight() >= Gdx.graphics.getWidth());
        Gdx.app.debug(getClass().getName(), "Screen size: " + Gdx.graphics.getWidth() + " x " + Gdx.graphics.getHeight());
        
        // create the data accessor
        saveData = new SaveData(userId, deviceModel);
        
        // initialize the asset manager
        assetManager = new AssetManager();
        
        // register the particle effect loader and the batch shared by all particle effects
        assetManager.setLoader(ParticleEffect.class, new ParticleEffectLoader(new InternalFileHandleResolver()));
        // Added before AssetLists is first referenced below, so the particle load parameter built
        // by its static initializer reads a batch list that already holds this batch.
        ParticleSystem.get().add(new PointSpriteParticleBatch());
        
        screenRouter = new ScreenRouter(assetManager);
        
        audio = new AudioManager(assetManager);
        // Sound starts from the stored preference, which defaults to on.
        audio.soundEnabled = saveData.isSoundEnabled();
        LoadCallback callback = new LoadCallback(this);
        
        // queue the assets every screen needs
        if (screenRouter.pendingAssets == null) {
            screenRouter.pendingAssets = new Array<>(AssetLists.menuAssets.length);
        }
        screenRouter.pendingAssets.addAll(AssetLists.menuAssets);
        // With this false, the first STARTING frame in render() hands pendingAssets to startLoading.
        screenRouter.assetsQueued = false;
        
        // register the game screen and its load listener under id 2
        GameScreenFactory factory = new GameScreenFactory(this);
        // The factory builds the game screen from this object's assetManager, audio and saveData,
        // all assigned above.
        screenRouter.screenFactories.put(Integer.valueOf(2), factory);
        screenRouter.loadListeners.put(Integer.valueOf(2), callback);
        
        // start loading the first set of assets
        Gdx.app.postRunnable(new StartupRunnable(screenRouter));
    }
    
    /**
     * Stores the size on the router so screens shown later are resized to it, then forwards it to
     * the load task if one exists, otherwise to the game screen.
     */
    @Override
    public void resize(int width, int height) {
        screenRouter.width = width;
        screenRouter.height = height;
        
        if (screenRouter.loadTask != null) {
            screenRouter.loadTask.resize(width, height);
        }
        else if (screenRouter.gameScreen != null) {
            screenRouter.gameScreen.resize(width, height);
        }
    }
    
    @Override
    public void render() {
        // nothing to draw before a screen exists
        if (screenRouter.gameScreen == null) {
            return;
        }
        
        // Every loading path ends in RUNNING, where only the game screen updates and draws.
        if (screenRouter.state == TransitionState.RUNNING) {
            screenRouter.gameScreen.render();
            screenRouter.gameScreen.draw();
            return;
        }
        
        if (screenRouter.state == TransitionState.STARTING) {
            // With a load task, its own assets load synchronously so it can draw at once; then
            // either the startup assets start streaming (LOADING) or, if they were already queued,
            // the game screen's assets do (TRANSITIONING).
            if (screenRouter.loadTask != null) {
                screenRouter.loadAssets(screenRouter.loadTask.getAssets());
                screenRouter.assetLoader.finishLoading();
                screenRouter.loadTask.show();
                screenRouter.loadTask.resize(screenRouter.width, screenRouter.height);
                
                if (!screenRouter.assetsQueued) {
                    screenRouter.startLoading(screenRouter.pendingAssets);
                    screenRouter.state = TransitionState.LOADING;
                }
                else {
                    screenRouter.loadAssets(screenRouter.gameScreen.getAssets());
                    screenRouter.state = TransitionState.TRANSITIONING;
                }
                
                screenRouter.assetLoader.update();
                screenRouter.loadTask.render();
                screenRouter.loadTask.draw();
            }
            else {
                // Without a load task, everything loads synchronously in this one frame and the
                // game screen is shown at once, skipping the other states.
                if (!screenRouter.assetsQueued) {
                    screenRouter.startLoading(screenRouter.pendingAssets);
                    screenRouter.assetsQueued = true;
                }
                
                screenRouter.loadAssets(screenRouter.gameScreen.getAssets());
                screenRouter.assetLoader.finishLoading();
                screenRouter.state = TransitionState.RUNNING;
                screenRouter.gameScreen.show();
                screenRouter.gameScreen.resize(screenRouter.width, screenRouter.height);
            }
        }
        else if (screenRouter.state == TransitionState.LOADING) {
            // One update() per frame lets loading advance in steps while the load task keeps
            // drawing.
            if (!screenRouter.assetLoader.isFinished()) {
                screenRouter.assetLoader.update();
                screenRouter.loadTask.render();
                screenRouter.loadTask.draw();
            }
            else {
                // The game screen's assets are queued before the transition, so they load while the
                // load task finishes drawing.
                screenRouter.loadAssets(screenRouter.gameScreen.getAssets());
                screenRouter.state = TransitionState.TRANSITIONING;
            }
        }
        else if (screenRouter.state == TransitionState.TRANSITIONING) {
            if (!screenRouter.assetLoader.isFinished()) {
                // still need to update() to keep the asset task running
                screenRouter.assetLoader.update();
                screenRouter.loadTask.render();
                screenRouter.loadTask.draw();
            }
            else {
                // Assets are done; later frames wait in FINISHING until the load task reports it
                // is done.
                screenRouter.state = TransitionState.FINISHING;
            }
        }
        else if (screenRouter.state == TransitionState.FINISHING) {
            screenRouter.loadTask.render();
            screenRouter.loadTask.draw();
            
            // The listener runs before the task's assets are unloaded and the references cleared;
            // LoadCallback needs the startup skin here and disposes the task itself.
            if (screenRouter.loadTask.isDone()) {
                screenRouter.state = TransitionState.RUNNING;
                screenRouter.loadListener.onLoadFinished(screenRouter.loadTask);
                
                // discard no-longer-needed stuff
                screenRouter.unloadAssets(screenRouter.loadTask.getAssets());
                screenRouter.loadTask = null;
                screenRouter.loadListener = null;
                screenRouter.gameScreen.show();
                screenRouter.gameScreen.resize(screenRouter.width, screenRouter.height);
            }
        }
    }
    
    @Override
    public void pause() {
        Gdx.app.debug(getClass().getName(), "Pausing app");
        pauseTime = System.currentTimeMillis();
    }
    
    @Override
    public void resume() {
        Gdx.app.debug(getClass().getName(), "Resuming app");
        
        // resume whichever screen is active
        if (screenRouter.loadTask != null) {
            screenRouter.loadTask.resume();
        }
        else if (screenRouter.gameScreen != null) {
            screenRouter.gameScreen.resume();
        }
    }
    
    @Override
    public void dispose() {
        // screenRouter is null if create() never ran.
        if (screenRouter != null) {
            ScreenRouter router = screenRouter;
            
            // unload the assets queued at startup
            for (AssetEntry entry : router.pendingAssets) {
                // Only the startup entries are unloaded by name; anything else still loaded is
                // released when assetManager is disposed below.
                router.assetLoader.unload(entry.fileName);
            }
            
            if (router.gameScreen != null) {
                router.gameScreen.dispose();
            }
            
            if (router.loadTask != null) {
                router.loadTask.dispose();
            }
        }
        
        // Disposed last, after the screens, since AssetManager.dispose() unloads every asset still
        // held.
        if (assetManager != null) {
            assetManager.dispose();
        }
    }
}
