/*
 * Runs after logout when resolveConnection finds no stored connection result that passes its a()
 * check. It clears resolvingError and calls apiClient.a() on the session.
 */
package vn.lanbevan.iwin.auth;

final class GooglePlusNoAccountAction implements vn.me.ui.widget.ActionCallback {
	final GooglePlusSession parent;

	GooglePlusNoAccountAction(GooglePlusSession paramGooglePlusSession) {
		this.parent = paramGooglePlusSession;
	}

	@Override
	public final void actionPerformed(Object param) {
		this.parent.resolvingError = false;
		this.parent.apiClient.a();
	}
}
