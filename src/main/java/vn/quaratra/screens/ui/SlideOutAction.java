/*
 * Starts the label's slide from its current x to just past the left edge and finishes at once.
 * targetX is used as the slide's duration in seconds, and AdvanceAction runs when the slide ends.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class SlideOutAction extends Action {
	
	final ScrollingMessage owner; final float targetX;
	
	SlideOutAction(ScrollingMessage owner, float targetX) {
		this.owner = owner; this.targetX = targetX;
	}
	
	@Override
	public final boolean act(float delta) {
		owner.label.addAction(Actions.sequence(
			Actions.moveTo(-owner.label.getWidth(), owner.label.getY(), targetX),
			new AdvanceAction(this)
		));
		return true;
	}

}
