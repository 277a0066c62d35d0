/*
 * A one-step action that moves the input bar up to the emoticon panel's height and then finishes
 * at once.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class LowerInputAction extends Action {

	final InputDialog owner;
	
	LowerInputAction(InputDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean act(float delta) {
		owner.setY(EmoticonPanel.getInstance().getHeight());
		return true;
	}
	
}
