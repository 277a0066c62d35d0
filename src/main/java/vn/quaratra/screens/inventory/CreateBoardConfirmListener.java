/*
 * Handles confirmation of the three-field room, board and password dialog built by
 * CreateBoardPromptListener, and sends a join request for the entered ids.
 */
package vn.quaratra.screens.inventory;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class CreateBoardConfirmListener implements ActionCallback {
	final CreateBoardPromptListener parent;
	/*
	 * Constructor
	 */
	CreateBoardConfirmListener(CreateBoardPromptListener createBoardPromptListener) {
		this.parent = createBoardPromptListener;
	}
	
	@Override
	public void actionPerformed(Object menu) {
		// The argument is expected to be an array holding the room, board and password fields, in
		// that order.
		InputField[] roomBoardPass = (InputField[]) menu;
		// Both ids must parse as bytes from -128 to 127. Input such as 300 or letters throws, as
		// does an array shorter than three, and any failure shows the error confirm instead of the
		// loading indicator.
		try {
			byte roomId = Byte.parseByte(roomBoardPass[0].getText());
			byte boardId = Byte.parseByte(roomBoardPass[1].getText());
			String password = roomBoardPass[2].getText();
			
			DialogUtils.showLoading();
			BoardRequests.joinBoard(roomId, boardId, password);
		} catch (Exception e) {
			DialogUtils.showConfirm(Strings.get(788), (ActionCallback) null);
		}
	}
}
