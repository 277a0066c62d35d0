/*
 * Attached to each LeaderboardItem, but its touchDown, pan and touchUp overrides are empty, so
 * unlike GameItemListener it changes no background on press or release.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class LeaderboardItemListener extends ActorGestureListener {

	final LeaderboardItem owner;

	LeaderboardItemListener(LeaderboardItem owner) {
		this.owner = owner;
	}

	@Override
	public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
	}

	@Override
	public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	}
}
