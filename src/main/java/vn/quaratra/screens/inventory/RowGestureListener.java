/*
 * Gesture listener attached to every BoardOwnerRow. Its pan, touchDown and touchUp overrides have
 * empty bodies, so none of these events triggers any action from this listener.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class RowGestureListener extends ActorGestureListener {
	final BoardOwnerRow row;
	/*
	 * Constructor.
	 */
	RowGestureListener(BoardOwnerRow boardOwnerRow) {
		this.row = boardOwnerRow;
	}
	
	@Override
	public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
	}
	@Override
	public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
	}
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	}
}
