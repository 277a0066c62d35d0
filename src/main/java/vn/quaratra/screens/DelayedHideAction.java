/*
 * A scene2d action that calls ChatScreen.hideCount once; returning true from act marks it
 * finished, so it runs a single time.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

final class DelayedHideAction extends Action {

	final ChatScreen chatScreen;

	DelayedHideAction (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final boolean act (float delta) {

		this.chatScreen.hideCount();
		return true;
	}

}
