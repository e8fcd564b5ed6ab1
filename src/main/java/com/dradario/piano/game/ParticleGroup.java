/*
 * Holds one ParticleActor and forwards restart and the completion listener to it. The actor is
 * always built with restart true, so it stays idle until restart is called.
 */
package com.dradario.piano.game;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class ParticleGroup extends Group {

    private ParticleActor actor;

    public ParticleGroup(ParticleEffect effect, boolean restart) {
        actor = new ParticleActor(effect, true);
        addActor(actor);
    }

    public void restart() {
        actor.restart();
    }

    public void setListener(ParticleActor.CompletionListener listener) {
        actor.setListener(listener);
    }

}
