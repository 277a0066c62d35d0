/*
 * Performing it calls ChatScreen.sendMessage; the source argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class RefreshPanel implements ActionCallback {

	final ChatScreen chatScreen;

	RefreshPanel (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.chatScreen.sendMessage();
	}

}
