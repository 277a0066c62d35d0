/*
 * Continue command of the dialog; it acts only when the dialog holds a GameEvent. It hides the
 * dialog, leaves the current board if a game screen is open, then opens the event's screen sliding
 * from the right with the event's game id as a byte.
 */
package vn.quaratra.effects;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;
import vn.me.ui.widget.ActionCallback;

final class ContinueListener implements ActionCallback {
	final DontShowAgainDialog dialog;

	ContinueListener(DontShowAgainDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(Object param) {
		if (this.dialog.gameEvent != null) {
			this.dialog.hide();
			if (GameController.currentGameScreen != null) {
				GameController.currentGameScreen.leaveBoard();
			}
			GameController.screenManager.handleMenuAction(this.dialog.gameEvent.screenId.intValue(), SlideDirection.fromRight, this.dialog.gameEvent.gameId.byteValue());
		}
	}
}
