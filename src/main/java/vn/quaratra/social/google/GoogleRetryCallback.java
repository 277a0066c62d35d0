/*
 * Retry choice from GoogleFailTask: it starts sign-in again with the server stored by the previous
 * attempt.
 */
package vn.quaratra.social.google;

import vn.me.ui.widget.ActionCallback;

final class GoogleRetryCallback implements ActionCallback {
	final GoogleFailTask parent;

	GoogleRetryCallback(GoogleFailTask parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(Object arg) {
		GoogleSignIn.loginWithServer(GoogleSignIn.server);
	}
}
