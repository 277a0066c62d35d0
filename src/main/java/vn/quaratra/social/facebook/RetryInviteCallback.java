/*
 * Keeps the arguments of a sendRequest made while logged out and repeats the same call after login
 * succeeds. On login failure the caller's callback gets null; the login result is discarded in
 * both branches.
 */
package vn.quaratra.social.facebook;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;

final class RetryInviteCallback implements Callback {
	final String[] names;
    final String action;
    final String title;
    final String message;
    final ActionCallback callback;

    RetryInviteCallback(String[] users, String action, String title, String message, ActionCallback actionCallback) {
        this.names = users;
        this.action = action;
        this.title = title;
        this.message = message;
        this.callback = actionCallback;
    }

    @Override
    public final void onFail(Object result) {
        if (this.callback != null) {
            this.callback.actionPerformed(null);
        }
    }

    @Override
    public final void onSucceed(Object result) {
        // If still not logged in, sendRequest installs another RetryInviteCallback and starts
        // another login.
        FacebookHelper.sendRequest(this.names, this.action, this.title, this.message, this.callback);
    }
}
