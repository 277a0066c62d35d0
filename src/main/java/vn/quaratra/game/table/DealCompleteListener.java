package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Runs once the whole deal animation has ended.
 */
final class DealCompleteListener implements ActionCallback {
	final TienLenScreen table;

	DealCompleteListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		TienLenScreen.onDealFinished(table);
	}
}
