/*
 * A scene2d action that calls ChatScreen.updateCountVisibility once; returning true from act marks
 * it finished after one run.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

final class DelayedUpdateAction extends Action {

	final ChatScreen chatScreen;

	DelayedUpdateAction (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final boolean act (float delta) {

		this.chatScreen.updateCountVisibility();
		return true;
	}

}
