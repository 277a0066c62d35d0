/*
 * Gives a GameItem pressed feedback: touching swaps in the down patch, and panning or releasing
 * restores the up patch, so dragging the list does not leave a row looking pressed.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class GameItemListener extends ActorGestureListener {

	final GameItem owner;

	GameItemListener(GameItem owner) {
		this.owner = owner;
	}

	@Override
	public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
		owner.background = GameItem.style.down;
	}

	@Override
	public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
		owner.background = GameItem.style.up;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		owner.background = GameItem.style.up;
	}
}
