/*
 * Reacts to a connect request by returning to the game screen, then reconnecting or showing a
 * notice. Reconnection happens only on first run and outside WebGL. In that case server state is
 * cleared and GlobalService.runAsync receives a connect-on-success and an error-dialog-on-failure
 * listener.
 */
package vn.quaratra.network;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class ConnectAction implements ActionCallback {
	final GlobalMessageHandler owner;

	ConnectAction(GlobalMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object o) {
		GameController.screenManager.showGameScreenWithCallback(SlideDirection.fromLeft, null);
		if (GlobalMessageHandler.firstRun
				&& Gdx.app.getType() != Application.ApplicationType.WebGL) {
			GlobalMessageHandler.clearServerState();
			GlobalService.runAsync(new ConnectSuccessListener(this),
					new ConnectFailListener(this));
		} else {
			DialogUtils.showInfo(Strings.get(54));
		}
	}
}
