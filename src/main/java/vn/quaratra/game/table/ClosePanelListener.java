package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Stops the skip effect once it has played; the callback argument is ignored.
 */
final class ClosePanelListener implements ActionCallback {
	final TienLenScreen table;

	ClosePanelListener(TienLenScreen table) {
		this.table = table;
	}
	
	@Override
	public final void actionPerformed(Object arg0) {
		table.skipEffect.stop();
		return;
	}
}
