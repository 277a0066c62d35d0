/*
 * Login callback from loadMyInfo. On success it passes the string form of the login result as the
 * user id to notifyLogin, along with the saved server. A failed login is ignored, so the Facebook
 * login flow stops there.
 */
package vn.quaratra.social.facebook;

import vn.me.ui.widget.Callback;
import vn.me.net.client.ServerAddress;

final class UserIdCallback implements Callback {
    final ServerAddress callback;

    UserIdCallback(ServerAddress serverAddress) {
        this.callback = serverAddress;
    }

    @Override
    public final void onFail(Object result) {
    }

    @Override
    public final void onSucceed(Object result) {
        FacebookHelper.notifyLogin(result.toString(), this.callback);
    }
}
