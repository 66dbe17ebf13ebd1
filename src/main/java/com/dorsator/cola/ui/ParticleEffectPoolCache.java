/*
 * Maps names to particle effect pools, next to the asset manager passed in; the map starts empty.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.ObjectMap;

public final class ParticleEffectPoolCache {

    ObjectMap<String, ParticleEffectPool> poolsByName;
    AssetManager assets;

    public ParticleEffectPoolCache(AssetManager assets) {
        poolsByName = new ObjectMap<String, ParticleEffectPool>();
        this.assets = assets;
    }

}
