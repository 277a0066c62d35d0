/*
 * Receives the result of a Facebook avatar fetch for one FriendItem: a non-null image becomes its
 * icon and sets loaded, which stops further fetches; a failure changes nothing, so the next
 * background request asks again.
 */
package vn.quaratra.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.me.ui.widget.Callback;

final class FriendImageListener implements Callback {
	final FriendItem owner;

	FriendImageListener(FriendItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onFail(Object object) {
	}

	@Override
	public final void onSucceed(Object object) {
		if (object != null) {
			owner.icon = ((TextureRegion) object);
			owner.loaded = true;
		}
	}
}
