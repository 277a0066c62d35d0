/*
 * Completes an avatar fetch for a LocationFriendItem. Both outcomes set loaded, so the row stops
 * requesting. Success stores the returned image; failure falls back to the default region and logs
 * the username and avatar id.
 */
package vn.quaratra.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.services.ImageService;
import vn.me.ui.widget.Callback;

final class LocationImageListener implements Callback {
	final LocationFriendItem owner;

	LocationImageListener(LocationFriendItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onFail(Object object) {
		owner.loaded = true;
		owner.icon = ImageService.getDefaultRegion();
		Gdx.app.error("FriendLocationIListModel",
				"can not get http image data, username: " + owner.friend.username + " avatarID: "
						+ owner.friend.avatarId);
	}

	@Override
	public final void onSucceed(Object object) {
		owner.loaded = true;
		owner.icon = ((TextureRegion) object);
	}
}
