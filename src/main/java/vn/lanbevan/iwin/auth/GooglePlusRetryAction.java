/*
 * Runs after logout when fetchAccount could not build an account. It clears resolvingError and
 * calls apiClient.a() on the session.
 */
package vn.lanbevan.iwin.auth;

final class GooglePlusRetryAction implements vn.me.ui.widget.ActionCallback {
	final GooglePlusSession parent;

	GooglePlusRetryAction(GooglePlusSession paramGooglePlusSession) {
		this.parent = paramGooglePlusSession;
	}

	@Override
	public final void actionPerformed(Object param) {
		this.parent.resolvingError = false;
		this.parent.apiClient.a();
	}
}
