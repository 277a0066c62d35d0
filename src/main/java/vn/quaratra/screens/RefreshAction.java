/*
 * A scene2d action that hides the gift list's loading overlay on its first act call. It returns
 * true, so it finishes at once.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RefreshAction extends Action {
	final MyGiftScreen screen;
	RefreshAction(MyGiftScreen screen) {
		this.screen = screen;
	}

	@Override
	public final boolean act(float delta) {
		screen.showLoading(false, screen.requestList);
		return true;
	}
}
