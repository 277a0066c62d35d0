/*
 * Handles the registration button on LoginGeneralScreen: logs the click, sets AccountType.iwin as
 * the login type on RegisterDialog.initLayout(), then shows RegisterDialog.initLayout() over the
 * screen.
 */
package vn.quaratra.screens.login;

import com.badlogic.gdx.Gdx;

import vn.quaratra.models.AccountType;
import vn.quaratra.screens.dialog.RegisterDialog;
import vn.me.ui.widget.ActionCallback;

final class Game3ClickListener implements ActionCallback {
	
	final LoginGeneralScreen screen;
	
	Game3ClickListener(LoginGeneralScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		Gdx.app.log(screen.getScreenName(), "btnGame3 click");
		RegisterDialog.initLayout().setLoginType(AccountType.iwin);
		RegisterDialog.initLayout().show(screen);
	}
	
}
