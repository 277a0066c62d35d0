/*
 * Switches from the pick-room screen through the screen manager, using the screenId of the
 * screen's current game event, a slide from the right, and -1 as the last byte argument.
 */
package vn.quaratra.screens.inventory;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class ScreenSwitchListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor
	 */
	ScreenSwitchListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	/*
	 * Switch to the screen given by the event, if any.
	 */
	@Override
	public void actionPerformed(Object menu) {
		if (screen.gameEvent != null && screen.gameEvent.screenId != null) {
			GameController.screenManager.handleMenuAction(screen.gameEvent.screenId.intValue(), SlideDirection.fromRight, (byte) -1);
		}
	}
}
