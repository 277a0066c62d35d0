/*
 * A tap skips the current message. Clearing animating lets showNext start the next queued message,
 * and an empty queue hides the banner instead.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TapAdvanceListener extends ActorGestureListener {
	
	final ScrollingMessage owner;

	TapAdvanceListener(ScrollingMessage owner) {
		this.owner = owner;
	}
	
	@Override
	public final void tap(InputEvent event, float x, float y, int count, int button) {
		if (owner.pending.size() > 0) { owner.animating = false; owner.showNext(); }
		else owner.clearAndHide();
	}

}
