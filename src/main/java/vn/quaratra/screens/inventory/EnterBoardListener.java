/*
 * Enters the board of a tapped BoardOwner. It shows the loading indicator, records the board and
 * room ids in PickRoomScreen's static maxLevel and minLevel, and sends command 1300 with both ids
 * as bytes.
 */
package vn.quaratra.screens.inventory;

import iwin.vn.json.message.game.BoardOwner;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class EnterBoardListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor
	 */
	EnterBoardListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	 BoardOwner boardOwner;
	
	@Override
	public void actionPerformed(Object menu) {
		// Any argument that is not a BoardOwner is ignored.
		if (menu instanceof BoardOwner) {
			boardOwner = (BoardOwner) menu;
			DialogUtils.showLoading();
			//  Select a board.
			PickRoomScreen.maxLevel = boardOwner.boardId;
			PickRoomScreen.minLevel = boardOwner.roomId;
			BoardRequests.sendCommand1300(boardOwner.roomId.byteValue(), boardOwner.boardId.byteValue());
		}
	}
}
