/*
 * Handles a login result for a given username. It first refreshes the home screen if that screen
 * is showing, or switches screens otherwise. Then it opens the account-creation screen in login
 * mode when MoboService is available, or the game screen if not. Finally it shows a choice dialog
 * whose accept action is MoboCreateListener.
 */
package vn.quaratra.network;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.mobo.CreateIWinMoboAccountScreen;
import vn.me.mobo.MoboService;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class MoboLoginListener implements ActionCallback {
	final GlobalMessageHandler owner;
	final String username;

	MoboLoginListener(GlobalMessageHandler owner, String username) {
		this.owner = owner;
		this.username = username;
	}

	@Override
	public final void actionPerformed(Object o) {

		if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.homeScreen)
			GameController.screenManager.homeScreen.refreshAfterLogin();
		else
			GameController.screenManager.showScreen((SlideDirection) null);

		if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
			CreateIWinMoboAccountScreen s = new CreateIWinMoboAccountScreen(GameController.serviceHub);
			s.setUsername(username);
			s.setLogin(true);
			GameController.serviceHub.setScreen(s);
		} else {

			GameController.screenManager.showGameScreenWithCallback(SlideDirection.fromLeft, null);
		}

		// The choice dialog appears in both branches, and declining has no action.
		DialogUtils.showChoice(Strings.get(195), new MoboCreateListener(this), null);
	}
}
