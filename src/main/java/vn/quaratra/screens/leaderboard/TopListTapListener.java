/*
 * Forwards a single tap on a top-list row to the screen's shared tap action, passing the tapped
 * actor's user object; multi-tap counts are ignored.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TopListTapListener extends ActorGestureListener {

	final LeaderboardScreen2 screen;

	TopListTapListener(LeaderboardScreen2 p_screen) {
		screen = p_screen;
	}

	@Override
	public final void tap(InputEvent event, float x, float y, int count, int button) {
		if (count == 1) screen.tapListener.actionPerformed(event.getTarget().getUserObject());
	}

}
