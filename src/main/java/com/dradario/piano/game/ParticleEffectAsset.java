/*
 * An asset that loads a particle effect from its own path, takes the effect's images from
 * particlePath and scales it by the given factor, 1 by default. The effect object exists from
 * construction, but only load fills it, and unload disposes it.
 */
package com.dradario.piano.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.dradario.core.assets.Asset;

public final class ParticleEffectAsset extends Asset<ParticleEffect> {

    private String particlePath;
    private float scale;
    private ParticleEffect effect;

    public ParticleEffectAsset(String effectPath, String particlePath, float scale) {
        super(effectPath, ParticleEffect.class);
        effect = new ParticleEffect();
        this.particlePath = particlePath;
        this.scale = scale;
    }

    public ParticleEffectAsset(String effectPath, String particlePath) {
        this(effectPath, particlePath, 1f);
    }

    @Override
    public void load() {
        super.load();
        effect.load(Gdx.files.internal(path), Gdx.files.internal(particlePath));
        effect.scaleEffect(scale);
    }

    @Override
    public void unload() {
        super.unload();
        effect.dispose();
    }

    public ParticleEffect getEffect() {
        return effect;
    }

}
