/*
 * Reads the Byte game id that GameSlot.setGameId stores as the slot's user object and passes it to
 * GameController.leaveGame; a non-GameSlot argument throws ClassCastException.
 */
package vn.quaratra.screens.menu;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class GameSelectListener implements ActionCallback {
	
	final MainScreen screen;
	
	GameSelectListener(MainScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		byte gameId = (Byte)((GameSlot)button).getUserObject();
		GameController.leaveGame(gameId);
	}
	
}
