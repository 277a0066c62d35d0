/*
 * Reacts to the end of an avatar image load: on failure it shows the placeholder, and on success
 * it runs again whichever AvatarImage setter matches the stored source.
 */
package vn.quaratra.screens.ui;

import vn.me.util.date.StringUtils;
import vn.me.ui.widget.Callback;

final class AvatarLoadCallback implements Callback
{
	final AvatarImage owner;

	AvatarLoadCallback(AvatarImage avatarImage)
	{
		owner = avatarImage;
	}

	@Override
	public final void onFail(Object obj) {
		owner.texture = owner.placeholder;
	}

	/**
	 * Checks the name first, then the URL, then a non-negative index. If all three are unset,
	 * nothing happens.
	 */
	@Override
	public final void onSucceed(Object obj) {
		// reload texture once the image is available
		if (!StringUtils.isEmpty(owner.name)) {
			owner.setAvatar(owner.name, owner.avatarIndex);
		} else if (!StringUtils.isEmpty(owner.avatarUrl)) {
			owner.setAvatarUrl(owner.avatarUrl);
		} else if (owner.avatarIndex >= 0) {
			owner.setAvatarIndex(owner.avatarIndex);
		}
	}
}
