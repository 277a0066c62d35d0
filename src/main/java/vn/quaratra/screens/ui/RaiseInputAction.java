/*
 * A one-step action that moves the input bar up to the recent-chat panel's height and then
 * finishes at once.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RaiseInputAction extends Action {
	
	final InputDialog owner;
	
	RaiseInputAction(InputDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean act(float delta) {
		owner.setY(RecentChatViewController.getInstance().getHeight());
		return true;
	}
	
}
