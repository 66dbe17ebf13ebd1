package com.dorsator.cola.ui;

import com.badlogic.gdx.utils.ay;

/**
 * Maps effect names to pools. The map starts empty and nothing here fills it.
 */
public final class ParticleEffectPoolCache {

    ay<String, ParticleEffectPool> poolsByName;
    com.badlogic.gdx.a.f fileResolver;

    public ParticleEffectPoolCache(com.badlogic.gdx.a.f fileResolver) {
        poolsByName = new ay<String, ParticleEffectPool>();
        this.fileResolver = fileResolver;
    }

}
