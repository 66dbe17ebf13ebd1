/*
 * Looks up each sound in the AssetManager by file name on every call, so it must be loaded first;
 * play and loop are gated on soundEnabled.
 */
package com.dorsator.engine.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

/**
 * Plays the AssetManager's sounds by file name. While muted nothing plays, and loop gives -1.
 */
public final class AudioManager {
    
    public boolean soundEnabled = true;
    private final AssetManager assets;
    
    public AudioManager(AssetManager assets) {
        this.assets = assets;
    }
    
    public void play(String fileName) {
        if (soundEnabled) {
            assets.get(fileName, Sound.class).play();
        }
    }
    
    public long loop(String fileName) {
        return soundEnabled ? assets.get(fileName, Sound.class).loop() : -1L;
    }
    
    public void stop(String fileName, long soundId) {
        // stop is not gated by soundEnabled, so a loop started before muting can still be stopped;
        // GameController passes only ids other than -1.
        assets.get(fileName, Sound.class).stop(soundId);
    }
}
