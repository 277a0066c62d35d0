package vn.quaratra.screens.login;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.Platform;

final class ForgotPasswordClickListener implements ActionCallback {
	
	final LoginGeneralScreen screen;
	
	ForgotPasswordClickListener(LoginGeneralScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		// Opens the network settings. It is reached from the no-network confirm dialog in
		// Game2ClickListener.
		Platform.instance.openNetworkSettings();
	}
	
}
