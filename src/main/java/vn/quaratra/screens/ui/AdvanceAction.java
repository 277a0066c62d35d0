/*
 * Runs once when a message has scrolled fully off the banner. It shows the next queued message, or
 * fades the banner out when the queue is empty.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class AdvanceAction extends Action {
	
	final SlideOutAction parent;
	
	AdvanceAction(SlideOutAction parent) {
		this.parent = parent;
	}
	
	@Override
	public final boolean act(float delta) {
		if (parent.owner.pending.size() > 0) {
			// The flag must be cleared first, because showNext returns immediately while animating
			// is true.
			parent.owner.animating = false;
			parent.owner.showNext();
		} else parent.owner.clearAndHide();
		return true;
	}

}
