/*
 * Handles the account-login button on LoginGeneralScreen: logs the click under the screen's name,
 * then shows the dialog from LoginDialog.getInstance() over that screen.
 */
package vn.quaratra.screens.login;

import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.dialog.LoginDialog;
import vn.me.ui.widget.ActionCallback;

final class Game1ClickListener implements ActionCallback {
	
	final LoginGeneralScreen screen;
	
	Game1ClickListener(LoginGeneralScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		// vi: đăng nhập tài khoản
		Gdx.app.log(screen.getScreenName(), "btnGame1 click");
		LoginDialog.getInstance().show(screen);
	}
}
