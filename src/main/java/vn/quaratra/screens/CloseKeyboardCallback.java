/*
 * Hides the chat composer's on-screen keyboard, reaching the ChatScreen through the
 * TapToggleListener that creates this callback with itself.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class CloseKeyboardCallback implements ActionCallback {

	final TapToggleListener tapListener;

	CloseKeyboardCallback (TapToggleListener tapToggleListener) {

		this.tapListener = tapToggleListener;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.tapListener.chatScreen.composer.label.getOnscreenKeyboard().show(false);
	}

}
