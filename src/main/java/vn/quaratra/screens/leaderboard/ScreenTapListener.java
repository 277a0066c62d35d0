/*
 * On a tap in the list, calls GameController.sendClick, then passes the tapped actor's user
 * object, the Byte a GameItem stores, to the screen's action handler.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;

final class ScreenTapListener extends ActorGestureListener {

	final LeaderboardScreen screen;

	ScreenTapListener(LeaderboardScreen owner) {
		screen = owner;
	}

	@Override
	public void tap(InputEvent event, float x, float y, int count, int button) {
		GameController.sendClick();
		screen.actionHandler.actionPerformed(event.getTarget().getUserObject());
	}

}
