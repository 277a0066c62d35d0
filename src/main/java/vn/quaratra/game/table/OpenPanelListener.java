package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Stops the fire effect once it has played; the callback argument is ignored.
 */
final class OpenPanelListener implements ActionCallback {
	final TienLenScreen table;

	OpenPanelListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		table.fireEffect.stop();
		return;
	}
}
