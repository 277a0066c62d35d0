/*
 * Completes a password-protected join: it takes the confirmed input field, shows a wait message,
 * and sends the join request with the ids of the owner last stored in JoinBoardListener and the
 * entered text.
 */
package vn.quaratra.screens.inventory;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class PasswordConfirmListener implements ActionCallback {
	final JoinBoardListener parent;
	/*
	 * Constructor.
	 */
	PasswordConfirmListener(JoinBoardListener joinBoardListener) {
		this.parent = joinBoardListener;
	}
	
	InputField passwordField;
	
	@Override
	public void actionPerformed(Object menu) {
		passwordField = (InputField) menu;
	    DialogUtils.showWait(Strings.get(253));
	    BoardRequests.joinBoard(parent.boardOwner.roomId.byteValue(), parent.boardOwner.boardId.byteValue(), passwordField.getText());
	}
}
