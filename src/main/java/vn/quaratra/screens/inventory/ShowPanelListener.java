/*
 * Calls screenManager.showStrongest for the current game id when a game type is selected; with
 * GameType.NULL_TYPE the press does nothing.
 */
package vn.quaratra.screens.inventory;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

final class ShowPanelListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor.
	 */
	ShowPanelListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	@Override
	public void actionPerformed(Object menu) {
		if (GameController.getCurrentGameType() != GameType.NULL_TYPE) {
			GameController.screenManager.showStrongest(GameController.currentGameId);
		}
	}
}
