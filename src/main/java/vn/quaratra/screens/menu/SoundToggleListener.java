/*
 * Inverts the main screen's avatar panel visibility by passing the negation of
 * avatarPanel.isVisible() to setAvatarPanelVisible.
 */
package vn.quaratra.screens.menu;

import vn.me.ui.widget.ActionCallback;

final class SoundToggleListener implements ActionCallback {
	
	final MainScreen screen;
	
	SoundToggleListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object toggleButton) {
		screen.setAvatarPanelVisible(!screen.avatarPanel.isVisible());
	}
	
}
