package vn.quaratra.screens;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class ReloadAction implements ActionCallback {
	final LoginScreen screen;
	ReloadAction(LoginScreen screen) {
		this.screen = screen;
	}

	/**
	 * Ignores its argument and opens the network settings.
	 */
	@Override
	public final void actionPerformed(Object data) {
		Platform.instance.openNetworkSettings();
	}
}
