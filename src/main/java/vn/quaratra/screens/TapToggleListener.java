/*
 * On a tap, lets the gesture listener handle it first, then, when a popup is showing, calls
 * showDialog with false and a CloseKeyboardCallback that hides the composer keyboard.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TapToggleListener extends ActorGestureListener {

	final ChatScreen chatScreen;

	TapToggleListener (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void tap (InputEvent event, float x, float y, int count, int button) {

		super.tap(event, x, y, count, button);
		if (ChatScreen.isPopupShowing()) {
			this.chatScreen.showDialog(false, null, new CloseKeyboardCallback(this));
		}

	}

}
