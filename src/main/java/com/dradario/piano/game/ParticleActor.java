/*
 * Wraps a particle effect as a scene2d actor. act advances the effect while it is playing, draw
 * renders it, and each position change is copied to the effect. Once the effect completes, act
 * tells the listener and removes the actor from its parent.
 */
package com.dradario.piano.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ParticleActor extends Actor {

    private ParticleEffect effect;
    private CompletionListener listener;
    private boolean playing;

    public ParticleActor(ParticleEffect effect, boolean restart) {
        this.effect = effect;
        effect.getEmitters().get(0).getSprites().first().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // With restart true the effect is not started here, and act does not update it until
        // restart is called.
        playing = !restart;
        if (playing) effect.start();
    }

    public void skipFrames(int skipFrames) {
        // Runs 60 act steps of about a sixth of a second each and ignores its argument, so the
        // effect moves about ten seconds ahead. The effect may complete during these steps and
        // remove the actor.
        for (int i = 0; i < 60; i++) act(0.166666666f);
    }

    public void restart() {
        effect.reset();
        playing = true;
    }

    @Override
    public final void setY(float y) {
        super.setY(y);
        effect.setPosition(getX(), getY());
    }

    @Override
    public final void setX(float x) {
        super.setX(x);
        effect.setPosition(getX(), getY());
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        effect.setPosition(getX(), getY());
        effect.scaleEffect(1);
    }

    @Override
    public void act(float delta) {
        if (playing) effect.update(delta);
        if (effect.isComplete()) {
            if (listener != null) listener.onComplete(this);
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public interface CompletionListener {
        void onComplete(ParticleActor actor);
    }

}
