package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Starts the fire effect; the callback argument is ignored.
 */
final class OpenPanelListener implements ActionCallback {
	final TienLenScreen table;

	OpenPanelListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		table.fireEffect.start();
		return;
	}
}
