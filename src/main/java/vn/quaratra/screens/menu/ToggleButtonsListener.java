/*
 * Calls GameController.sendClick() on every click, then refreshes the game cards once if the
 * clicked button is one of screen.tabButtons; any other button only triggers sendClick.
 */
package vn.quaratra.screens.menu;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ToggleButtonsListener implements ActionCallback {
	
	final MainScreen screen;
	
	ToggleButtonsListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		GameController.sendClick();
		for (int i = 0; i < screen.tabButtons.length; ++i) {
			if (screen.tabButtons[i].equals(button)) {
				screen.refreshGameCards();
				break;
			}
		}
	}
	
}
