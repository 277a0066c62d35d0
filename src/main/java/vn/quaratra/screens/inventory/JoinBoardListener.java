/*
 * Joins the board of a tapped BoardOwner. Tables without a password are joined at once with an
 * empty password, while protected ones first ask for it through an input dialog whose confirm goes
 * to PasswordConfirmListener.
 */
package vn.quaratra.screens.inventory;

import iwin.vn.json.message.game.BoardOwner;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class JoinBoardListener implements ActionCallback {
	final PickRoomScreen screen;
	/*
	 * Constructor
	 */
	JoinBoardListener(PickRoomScreen __pickRoom) {
		this.screen = __pickRoom;
	}
	
	 /**
	  * Kept after the call because PasswordConfirmListener reads the ids from here when the
	  * password is confirmed; a later tap overwrites it.
	  */
	 BoardOwner boardOwner;
	
	@Override
	public void actionPerformed(Object menu) {
		if (menu instanceof BoardOwner) {
			boardOwner = (BoardOwner) menu;
			//  kiem tra xem ban co mat khau hay khong.
			if (boardOwner.password == null || !boardOwner.password) {
              DialogUtils.showLoading();
              BoardRequests.joinBoard(boardOwner.roomId.byteValue(), boardOwner.boardId.byteValue(), "");
			} else {
				DialogUtils.showInput(
					new PasswordConfirmListener(this), Strings.get(241), 
					Strings.get(808), Strings.get(809), 
					"", InputField.InputType.any);
			}
		}
	}
}
