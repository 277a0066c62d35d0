/*
 * Shows the loading indicator, then asks BoardRequests for fresh board info; the argument plays no
 * part.
 */
package vn.quaratra.screens.inventory;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class ExitRoomListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor.
	 */
	ExitRoomListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	@Override
	public void actionPerformed(Object menu) {
		DialogUtils.showLoading();
		BoardRequests.requestBoardInfo();
	}
}
