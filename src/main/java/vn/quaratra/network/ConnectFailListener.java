/*
 * Failure callback of the async step started by ConnectAction; it only shows a fixed localized
 * info dialog.
 */
package vn.quaratra.network;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class ConnectFailListener implements ActionCallback {
	final ConnectAction owner;

	ConnectFailListener(ConnectAction owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object o) {
		DialogUtils.showInfo(Strings.get(376));
	}
}
