/*
 * Deferred username check. RegisterScreen.requestUsernameCheck stores it while a connection opens,
 * and it then sends the captured name; the argument it receives is not read.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class LoginAfterConnectCallback implements ActionCallback {
	final RegisterScreen owner;
	final String name;

	LoginAfterConnectCallback(RegisterScreen owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public final void actionPerformed(Object connectionSuccess) {
		GlobalService.checkUsername(this.name);
	}
}
