package vn.quaratra.effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.quaratra.screens.ui.AnimationActor;
import vn.me.ui.widget.ActionCallback;

final class SparkleLoopCallback implements ActionCallback {

	final SparkleGroup owner;

	SparkleLoopCallback(final SparkleGroup owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see vn.me.ui.widget.ActionCallback#actionPerformed(java.lang.Object)
	 */
	@Override
	public final void actionPerformed(final Object data) {
		// With repeatLimit 3, three rounds run and the fourth call fades out instead.
		if (owner.repeatLimit > 0 && owner.loopCount >= owner.repeatLimit) {
			// repeat limit has been reached
			// fade out and hide
			owner.fadeOutAndHide();
			return;
		}

		owner.loopCount++;

		for (int i = 0; i < owner.items.size; i++) {
			AnimationActor sparkle = owner.items.get(i);

			// A random step from 0 to sparkleCount inclusive. With defaults the step is 0.4/30, so
			// delays run from minDelay to minDelay + 0.4 s.
			float delay = owner.minDelay + MathUtils.random(owner.sparkleCount)
					* ((owner.maxDelay - owner.minDelay)
					/ owner.sparkleCount);
			// Positions snap to sparkleCount+1 grid points that keep the sparkle inside the group.
			// sparkleCount must be above 0.
			sparkle.setPosition(
					MathUtils.random(owner.sparkleCount)
							* ((owner.getWidth() - sparkle.getWidth())
							/ owner.sparkleCount),
					MathUtils.random(owner.sparkleCount)
							* ((owner.getHeight() - sparkle.getHeight())
							/ owner.sparkleCount));

			// schedule with a random delay
			sparkle.addAction(Actions.sequence(
					Actions.delay(delay),
					new PlaySparkleAction(owner, sparkle)));

			// Only the last sparkle carries loopCallback, so it alone starts the next round.
			if (i == owner.items.size - 1) {
				// reset loop
				sparkle.setListener(owner.loopCallback);
			}
		}
	}
}
