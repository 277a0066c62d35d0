package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Runs when the last card of one seat has been dealt; the hand no longer counts as moving.
 */
final class DealStepListener implements ActionCallback {
	final TienLenScreen table;

	DealStepListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		TienLenScreen.finishDealing(table);
	}
}
