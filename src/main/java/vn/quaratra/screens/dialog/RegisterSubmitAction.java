/*
 * Listener that RegisterRouteAction stores for username and password registration.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;

final class RegisterSubmitAction implements ActionCallback {
	final RegisterDialog dialog;

	RegisterSubmitAction(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(Object inputParam) {
		DialogUtils.showWait(Strings.get(277));
		// Sends the trimmed, lowercased nick and the password exactly as typed.
		GlobalService.registerAccount(dialog.getNick(), dialog.getPassword());
	}

}
