/*
 * Wraps a particle effect as a scene actor that updates, draws and removes itself. The constructor
 * copies the effect it is given, so each actor runs its own instance. act removes the actor from
 * its parent once the effect reports it is complete.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ParticleEffectActor extends Actor{
	ParticleEffect effect;
	public ParticleEffectActor(ParticleEffect effect)
	{
		this.effect = new ParticleEffect(effect);
	}
	
	public final void start()
	{
		
		effect.start();
	}
	
	public final void setDuration(int duration)
	{
		effect.setDuration(duration);
	}
	
	@Override
	public final void act(float delta)
	{
		super.act(delta);
		effect.update(delta);
		if(effect.isComplete())
		{
			remove();
		}
	}
	
	public final void reset()
	{
		effect.reset();
	}
	
	@Override
	public final void draw(Batch batch, float alpha)
	{
		effect.draw(batch);
	}
	
	@Override
	public final void setPosition(float x, float y)
	{
		// super is not called, so the actor's own x and y stay the same; only the effect's
		// emitters move.
		effect.setPosition(x, y);
	}
}
