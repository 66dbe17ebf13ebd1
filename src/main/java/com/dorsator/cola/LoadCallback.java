/*
 * Supplies the splash screen as both load screen and load task. When loading ends, it bumps the
 * stored start count, builds the about dialog from the startup skin, and disposes the finished
 * task.
 */
package com.dorsator.cola;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dorsator.engine.screen.LoadListener;
import com.dorsator.engine.screen.LoadScreen;
import com.dorsator.engine.screen.LoadTask;
import com.dorsator.cola.splash.SplashScreen;
import com.dorsator.cola.ui.AboutDialog;

final class LoadCallback implements LoadListener {
    final ColaBurstGame game;
    
    LoadCallback(ColaBurstGame game) {
        this.game = game;
    }
    
    @Override
    public LoadScreen createLoadingScreen() {
        return new SplashScreen(game, game.assetManager, game.saveData);
    }
    
    @Override
    public void onLoadFinished(LoadTask loadTask) {
        // count the app starts
        SaveData saveData = game.saveData;
        // A missing key reads as 0, so the first finished load stores 1; flush() writes it to
        // storage at once.
        saveData.prefs.putInteger("startCount", saveData.prefs.getInteger("startCount", 0) + 1);
        saveData.prefs.flush();
        // Needs static/uiskin_hd.json to be loaded already, which the startup asset list provides.
        AboutDialog.create(game.assetManager.get("static/uiskin_hd.json"), game.audio, game.rateUrl);
        
        loadTask.dispose();
    }
    
    @Override
    public LoadTask createLoadingTask() {
        // Each call builds a new SplashScreen.
        return createLoadingScreen();
    }
}
