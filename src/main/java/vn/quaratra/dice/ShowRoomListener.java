/*
 * Opens the state screen for the current user's table. It is set as the dice screen's avatar click
 * handler.
 */
package vn.quaratra.dice;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ShowRoomListener
		implements
		ActionCallback {
	final DiceGameScreen screen;

	ShowRoomListener(
			DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object data) {
		GameController.screenManager.showStateScreen(GameController.currentUser.tableId);
	}
}
