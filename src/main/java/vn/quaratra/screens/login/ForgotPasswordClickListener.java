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
		// Hands off to the platform's forgot-password flow. It is reached from the confirm dialog
		// in Game2ClickListener.
		Platform.instance.showForgotPassword();
	}
	
}
