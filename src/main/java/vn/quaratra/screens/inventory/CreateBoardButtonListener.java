/*
 * Opens the shared create-board dialog on the pick-room screen when a game type is selected; with
 * no game type the press is ignored. initLayout refreshes the dialog before each show.
 */
package vn.quaratra.screens.inventory;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

final class CreateBoardButtonListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor.
	 */
	CreateBoardButtonListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	@Override
	public void actionPerformed(Object menu) {
		if (GameController.getCurrentGameType() != GameType.NULL_TYPE) {
			CreateBoardDialog.initLayout().show(screen);
		}
	}
}
