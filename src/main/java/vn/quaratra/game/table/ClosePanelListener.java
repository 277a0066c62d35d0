package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Starts the skip effect; the callback argument is ignored.
 */
final class ClosePanelListener implements ActionCallback {
	final TienLenScreen table;

	ClosePanelListener(TienLenScreen table) {
		this.table = table;
	}
	
	@Override
	public final void actionPerformed(Object arg0) {
		table.skipEffect.start();
		return;
	}
}
