/*
 * Creates a new game screen on each call from the game's shared asset manager, audio and save
 * data, so it must not be called before the game's create() has assigned them.
 */
package com.dorsator.cola;

import com.dorsator.engine.screen.LoadTask;
import com.dorsator.engine.screen.ScreenFactory;
import com.dorsator.cola.entity.GameScreen;

final class GameScreenFactory extends ScreenFactory {
    final ColaBurstGame game;
    
    GameScreenFactory(ColaBurstGame game) {
        this.game = game;
    }
    
    @Override
    public LoadTask createGameScreen() {
        return new GameScreen(game, game.assetManager, game.audio, game.saveData);
    }
}
