/*
 * Final step of fadeOutAndStop. Once the frame's alpha has reached 0, it stops the animation so
 * that nothing more is drawn, and completes in one act.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class StopFrameAction extends Action {
	final ItemSlotsGroup owner;
	final ItemSlotsGroup.FrameAnimActor frame;

	StopFrameAction(final ItemSlotsGroup owner, final ItemSlotsGroup.FrameAnimActor frame) {
		this.owner = owner;
		this.frame = frame;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Action#act(float)
	 */
	@Override
	public final boolean act(final float delta) {
		frame.stop();
		return true;
	}
}
