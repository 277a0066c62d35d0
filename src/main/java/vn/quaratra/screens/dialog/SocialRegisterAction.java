/*
 * Listener that RegisterSuccessAction stores for Facebook registration.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.ActionCallback;

final class SocialRegisterAction implements ActionCallback {
	final RegisterDialog dialog;

	SocialRegisterAction(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(Object inputParam) {
		DialogUtils.showWait(Strings.get(277));
		// Sends the session id and token from FacebookHelper with the nick, password, the
		// always-empty extra string and the device version.
		GlobalService.registerWithFacebook(
				FacebookHelper.getSessionId(), dialog.getNick(),
				dialog.getPassword(), RegisterDialog.getLoginExtra(),
				DeviceLocator.getDevice().getVersion(), FacebookHelper.getToken());

	}

}
