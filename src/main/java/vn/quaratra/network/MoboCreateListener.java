/*
 * Runs when the user accepts the account prompt. If MoboService supports login and has a manager,
 * it shows a wait dialog naming the active server, connects, and stores a MoboTokenListener in
 * GlobalService.currentGame. Otherwise login continues on the loading screen.
 */
package vn.quaratra.network;

import vn.quaratra.screens.LoadingScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.mobo.MoboService;
import vn.me.ui.widget.ActionCallback;

final class MoboCreateListener implements ActionCallback {
	final MoboLoginListener owner;

	MoboCreateListener(MoboLoginListener owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object o) {
		if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
			DialogUtils.showWait(String.format(Strings.get(1057), GlobalService.getActiveServer().name));
			GlobalService.connectActiveServer();
			GlobalService.currentGame = new MoboTokenListener(this);
		} else
			LoadingScreen.continueLogin();
	}
}
