/*
 * Callback that copies the round count chosen in a CreateBoardDialog into the current game
 * screen's playerCount when it runs. It does nothing if no game screen is active.
 */
package vn.quaratra.screens.inventory;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class BetApplyListener implements ActionCallback {
	final CreateBoardDialog dialog;
	/*
	 * Contructor.
	 */
	BetApplyListener(CreateBoardDialog createBoardDialog) {
		this.dialog = createBoardDialog;
	}
	@Override
	public void actionPerformed(Object menu) {
		if (GameController.currentGameScreen != null) {
			GameController.currentGameScreen.playerCount = dialog.roundCount;
		}
	}
}
