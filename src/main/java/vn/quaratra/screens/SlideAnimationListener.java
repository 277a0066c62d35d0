package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

/**
 * Toggles the content panel: running actions are cleared first, so a slide still in progress
 * stops; a negative x slides in, anything else slides out.
 */
final class SlideAnimationListener implements ActionCallback {

	final ChatScreen chatScreen;

	SlideAnimationListener (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.chatScreen.content.clearActions();
		if (this.chatScreen.content.getX() < 0.0F) {
			this.chatScreen.slideIn();
		}
		else {
			this.chatScreen.slideOut();
		}

	}

}
