package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;

/**
 * Opens the chat for the ChatInfo passed as source; a source of any other non-null type throws
 * ClassCastException.
 */
final class SelectCallback implements ActionCallback {

	final ChatScreen chatScreen;

	SelectCallback (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.chatScreen.openChat((ChatInfo) source);
	}

}
