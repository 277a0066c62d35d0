/*
 * Login callback used by showFriendList when logged out. On success it runs showFriendList again;
 * on failure it hides the wait dialog and shows the same message as FriendListCallback.
 */
package vn.quaratra.social.facebook;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.Callback;

final class LoginRetryCallback implements Callback {
	@Override
    public final void onFail(Object result) {
        DialogUtils.hideWaitDialog();
        DialogUtils.showInfo(Strings.get(1111));
    }

    @Override
    public final void onSucceed(Object result) {
        FacebookHelper.showFriendList();
    }
}
