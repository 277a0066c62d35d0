/*
 * Callback that ends the round through the screen's finish method, then clears the second money
 * button's actions.
 */
package vn.quaratra.cards;

import vn.me.ui.widget.ActionCallback;

final class FinishCallback implements ActionCallback {

	final CardTableScreen board;

	FinishCallback(final CardTableScreen screen) {
		this.board = screen;
	}

	@Override
	public final void actionPerformed(final Object parameter) {
		board.finish();
		board.setMoneyButton2.clearActions();
	}
}
