/*
 * Deferred password check. RegisterScreen.requestPasswordCheck stores it while a connection opens,
 * and it then sends the name and password captured at request time; the argument it receives is
 * not read.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class RegisterAfterConnectCallback implements ActionCallback {
	final RegisterScreen owner;
	final String name;
	final String password;

	RegisterAfterConnectCallback(RegisterScreen owner, String name, String password) {
		this.owner = owner;
		this.name = name;
		this.password = password;
	}

	public final void actionPerformed(Object connectionSuccess) {
		GlobalService.checkPassword(this.name, this.password);
	}
}
