/*
 * Repeats postToFeed after login succeeds; the field named userId holds the feed caption. A login
 * failure goes to callback.onFail with the login's result, unless callback is null.
 */
package vn.quaratra.social.facebook;

import vn.me.ui.widget.Callback;

final class RetryTokenCallback implements Callback {
	final String userId;
    final Callback callback;

    RetryTokenCallback(String userId, Callback callback) {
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
        FacebookHelper.postToFeed(this.userId, this.callback);
    }
}
