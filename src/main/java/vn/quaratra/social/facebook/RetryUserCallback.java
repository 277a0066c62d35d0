/*
 * Repeats loadUserInfo for the saved user id after login succeeds. A login failure goes to
 * callback.onFail with the login's result, unless callback is null.
 */
package vn.quaratra.social.facebook;

import vn.me.ui.widget.Callback;

final class RetryUserCallback implements Callback {
	final String userId;
    final Callback callback;

    RetryUserCallback(String userId, Callback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void onFail(Object result) {
        if (this.callback != null) {
            this.callback.onFail(result);
        }
    }

    @Override
    public final void onSucceed(Object result) {
        FacebookHelper.loadUserInfo(this.userId, this.callback);
    }
}
