/*
 * Repeats loadUsersInfo with the saved id list and callback once login succeeds. On failure it
 * forwards the login's failure result to the callback, which may be null.
 */
package vn.quaratra.social.facebook;

import java.util.ArrayList;

import vn.me.ui.widget.Callback;

final class RetryListCallback implements Callback {
	final ArrayList list;
    final Callback callback;

    RetryListCallback(ArrayList list, Callback callback) {
        this.list = list;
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
        FacebookHelper.loadUsersInfo(this.list, this.callback);
    }
}
