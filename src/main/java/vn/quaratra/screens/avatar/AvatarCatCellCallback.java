/*
 * Image-load callback for an AvatarCatCell. Success and failure both reapply the cell's stored
 * category, so setCat fetches and redraws the image.
 */
package vn.quaratra.screens.avatar;

import iwin.vn.json.message.avatar.AvatarCat;

import vn.me.ui.widget.Callback;

final class AvatarCatCellCallback implements Callback {
	final AvatarCatCell owner;

	AvatarCatCellCallback(AvatarCatCell acc) {
		owner = acc;
	}

	@Override
	public final void onFail(Object error) {
		owner.setCat((AvatarCat) owner.getUserObject());
	}

	@Override
	public final void onSucceed(Object result) {
		owner.setCat((AvatarCat) owner.getUserObject());
	}
}
