/*
 * Logs each click, then branches on Platform.instance.getFont(): with Font.none it shows a choice
 * dialog whose confirm action is ForgotPasswordClickListener, which opens network settings;
 * otherwise it calls FacebookHelper.relogin().
 */
package vn.quaratra.screens.login;

import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.Font;
import vn.me.ui.platform.Platform;
import vn.quaratra.screens.Strings;

final class Game2ClickListener implements ActionCallback {

	final LoginGeneralScreen screen;

	Game2ClickListener(LoginGeneralScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object button) {
		Gdx.app.log(screen.getScreenName(), "btnGame2 click");
		if(Platform.instance.getFont() == Font.none){
			DialogUtils.showChoice(Strings.get(674), 
					new ForgotPasswordClickListener(screen), null);
		}else{
	   		FacebookHelper.relogin();
		}
	}
	
}
