package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class HideKeyboardAction implements ActionCallback {

	final ChatScreen chatScreen;

	HideKeyboardAction (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		// The keyboard is hidden first, then the message is sent as in RefreshPanel.
		this.chatScreen.composer.label.getOnscreenKeyboard().show(false);
		this.chatScreen.sendMessage();
	}

}
