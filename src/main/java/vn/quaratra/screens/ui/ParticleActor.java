/*
 * Wraps its own copy of a particle effect in an actor, advancing the effect in act and drawing it
 * in draw.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that updates and draws its own copy of a particle effect
 */
public final class ParticleActor extends Actor {
    ParticleEffect effect;

    public ParticleActor(ParticleEffect effect) {
        // Copying lets several actors use one template effect without sharing emitter state.
        this.effect = new ParticleEffect(effect);
    }

    public final void startEffect() {
        effect.start();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        effect.update(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Draws without applying the actor's color or parentAlpha.
        effect.draw(batch);
    }

    @Override
    public final void setPosition(float x, float y) {
        super.setPosition(x, y);
        effect.setPosition(getWidth() / 2, getHeight() / 2);
    }

}
