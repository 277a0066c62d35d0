/*
 * On click, takes the ScreenManager stored in GameController.screenManager and calls its
 * showInventoryScreen(); neither the clicked button nor the stored MainScreen affects what
 * happens.
 */
package vn.quaratra.screens.menu;

import vn.quaratra.screens.ScreenManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class OptionThreeClickListener implements ActionCallback {
	
	final MainScreen screen;
	
	OptionThreeClickListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		ScreenManager screenManager = GameController.screenManager;
		SlideDirection fromRight = SlideDirection.fromRight;
		screenManager.showInventoryScreen();
	}
	
}
