/*
 * On touch down, opens the input when no popup is showing and closes it when one is, then passes
 * the event to the gesture listener.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TouchToggleListener extends ActorGestureListener {

	final ChatScreen chatScreen;

	TouchToggleListener (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void touchDown (InputEvent event, float x, float y, int pointer, int button) {

		ChatScreen.setInputOpen(this.chatScreen, !ChatScreen.isPopupShowing());
		super.touchDown(event, x, y, pointer, button);
	}

}
