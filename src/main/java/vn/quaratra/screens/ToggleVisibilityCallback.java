/*
 * Flips the title: passes true to setTitleVisible when inputScroll has no parent, and false when
 * it is attached.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class ToggleVisibilityCallback implements ActionCallback {

	final ChatScreen chatScreen;

	ToggleVisibilityCallback (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		ChatScreen.setTitleVisible(this.chatScreen, !this.chatScreen.inputScroll.hasParent());
	}

}
