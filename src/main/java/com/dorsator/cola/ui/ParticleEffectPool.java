/*
 * A pool of particle effects copied from one template, starting with room for 10 free effects and
 * no cap on how many it keeps.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

public final class ParticleEffectPool extends Pool<PooledParticleEffect> {

    private final ParticleEffect template;

    public ParticleEffectPool(ParticleEffect template) {
        super(10, Integer.MAX_VALUE);
        this.template = template;
    }

    protected final PooledParticleEffect newObject() {
        return new PooledParticleEffect(this, template);
    }

}
