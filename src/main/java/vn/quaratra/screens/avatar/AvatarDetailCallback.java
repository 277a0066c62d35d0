/*
 * Image-load callback for an AvatarDetailWidget. Success and failure both rerun setAvatar with the
 * widget's stored avatar, which fetches the image again and redoes the layout.
 */
package vn.quaratra.screens.avatar;

import iwin.vn.json.message.avatar.Avatar;

import vn.me.ui.widget.Callback;

final class AvatarDetailCallback implements Callback {
	final AvatarDetailWidget owner;

	AvatarDetailCallback(AvatarDetailWidget aw) {
		owner = aw;
	}

	@Override
	public final void onFail(Object error) {
		owner.setAvatar((Avatar) owner.getUserObject());
	}

	@Override
	public final void onSucceed(Object result) {
		owner.setAvatar((Avatar) owner.getUserObject());
	}
}
