/*
 * Holds fixed asset lists, each entry pairing a file path with the type the asset manager loads it
 * as. The game's startup queues menuAssets. The particle entry in gameAssets carries a load
 * parameter built from ParticleSystem's batches, which are read once, when this class is first
 * initialized.
 */
package com.dorsator.cola;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader.ParticleEffectLoadParameter;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dorsator.engine.screen.AssetEntry;

public final class AssetLists {
    
    /**
     * Queued at startup and unloaded by path on dispose; the skin is later fetched from the asset
     * manager by this exact path.
     */
    public static final AssetEntry[] menuAssets = {
        new AssetEntry<>("static/uiskin_hd.json", Skin.class),
        new AssetEntry<>("static/tap.wav", Sound.class)
    };
    
    public static final AssetEntry[] splashAssets = {
        new AssetEntry<>("splash/splashtextures_hd.atlas", TextureAtlas.class)
    };
    
    public static final AssetEntry[] gameAssets = {
        new AssetEntry<>("game/skin_hd.json", Skin.class),
        
        // all the sound effects
        new AssetEntry<>("game/openlid.wav", Sound.class),
        new AssetEntry<>("game/thrust.wav", Sound.class),
        new AssetEntry<>("game/hit.wav", Sound.class),
        
        new AssetEntry<>("game/burst.json", ParticleEffect.class, new ParticleEffectLoadParameter(ParticleSystem.get().getBatches()))
    };
}
