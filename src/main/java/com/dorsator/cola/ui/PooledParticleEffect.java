/*
 * A particle effect copied from a template that keeps a reference to its pool. reset, which the
 * pool calls when it takes the effect back, defers to the effect's own reset.
 */
package com.dorsator.cola.ui;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

public final class PooledParticleEffect extends ParticleEffect implements Pool.Poolable {

    final ParticleEffectPool pool;

    PooledParticleEffect(ParticleEffectPool pool, ParticleEffect effect) {
        super(effect);
        this.pool = pool;
    }
    
    public final void reset() {
        super.reset();
    }

}
