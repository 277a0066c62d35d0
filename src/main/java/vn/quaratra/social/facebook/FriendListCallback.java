/*
 * Handles the friend-list result that showFriendList requests. It hides the wait dialog, then
 * hands a FacebookFriendList to the InviteFriendDialog singleton. Any other result, including
 * null, shows an info message.
 */
package vn.quaratra.social.facebook;

import iwin.vn.json.message.facebook.FacebookFriendList;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.dialog.InviteFriendDialog;
import vn.me.ui.widget.ActionCallback;

final class FriendListCallback implements ActionCallback {
	FriendListCallback() {
	}

	@Override
	public final void actionPerformed(Object result) {
		DialogUtils.hideWaitDialog();
		if (result instanceof FacebookFriendList) {
			InviteFriendDialog.getInstance().showFriends((FacebookFriendList) result);
		} else {
			DialogUtils.showInfo(Strings.get(1111));
		}
	}
}
