/*
 * Keeps an ItemView's pressState in step with touch: touchDown sets it down, while touchUp and any
 * pan set it up, so dragging across an item clears its down state before the finger lifts.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.screens.ui.ToggleButton;

final class PressStateListener extends ActorGestureListener {
	final ItemView screen;
	/*
	 * Constructor.
	 */
	PressStateListener(ItemView __itemView) {
		this.screen = __itemView;
	}
	
	@Override
	public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
		screen.pressState = ToggleButton.ButtonState.up;
	}
	@Override
	public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
		screen.pressState = ToggleButton.ButtonState.down;
	}
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		screen.pressState = ToggleButton.ButtonState.up;
	}
}
