/*
 * A one-shot action that makes the item effect leave the popup queue; returning true ends it after
 * its first act.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class DelayedFinishAction extends Action {

	final ItemReceiveEffect effect;

	DelayedFinishAction(final ItemReceiveEffect effect) {
		super();
		this.effect = effect;
	};

	@Override
	public final boolean act(final float delta) {
		String message = "onAfterDelayTime: pendingItems size=" + ItemReceiveEffect.queue.size;
		effect.removeFromQueue();
		return true;
	}
}
