/*
 * Runs after the session reset that follows a successful sign-in. It stores the account, resizes
 * its picture, then either logs in at once or connects to the saved server first, leaving the
 * login step in GlobalService.currentGame.
 */
package vn.quaratra.social.google;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class GoogleProfileCallback implements ActionCallback {
	final GoogleSuccessTask task;

	GoogleProfileCallback(GoogleSuccessTask task) {
		this.task = task;
	}

	@Override
	public final void actionPerformed(Object arg) {
		GoogleSignIn.account = (GoogleAccount) task.result;
		String avatar = GoogleSignIn.account.picture;
		try {
			// Example: photo.jpg?sz=50 with itemHeight 96 becomes photo.jpg?sz=96; a URL without
			// .jpg makes substring throw and keeps the picture unchanged.
			avatar = avatar.substring(0, avatar.indexOf(".jpg")) + ".jpg?sz=" + ScreenLayout.itemHeight;
		} catch (Exception e) {

		}
		GoogleSignIn.account.picture = avatar;
		DialogUtils.hideWaitDialog();

		GlobalService.currentGame = new GoogleConnectCallback(this);
		if (GlobalService.isConnected()) {
			GlobalService.currentGame.actionPerformed(null);
		} else {
			DialogUtils.showWait(String.format(Strings.getString(1057), GoogleSignIn.server.name));
			GlobalService.connectServer(GoogleSignIn.server);
		}
	}
}
