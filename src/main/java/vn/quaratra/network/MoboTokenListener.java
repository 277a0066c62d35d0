/*
 * Shows a wait dialog and logs in with the manager's access token under the "mobo" provider name.
 * MoboCreateListener creates it only after checking that a manager exists.
 */
package vn.quaratra.network;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.mobo.MoboService;
import vn.me.ui.widget.ActionCallback;

final class MoboTokenListener implements ActionCallback {
	final MoboCreateListener owner;

	MoboTokenListener(MoboCreateListener owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object o) {
		DialogUtils.showWait(Strings.get(191));
		GlobalService.loginWithToken("mobo", MoboService.getManager().getAccessToken());
	}
}
