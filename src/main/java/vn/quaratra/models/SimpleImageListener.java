/*
 * Receives an id-based avatar fetch for a SimpleItem. Success stores the image as the item's icon;
 * failure only logs the item id and leaves the icon as it was.
 */
package vn.quaratra.models;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.me.ui.widget.Callback;

final class SimpleImageListener implements Callback {
	final SimpleItem owner;

	SimpleImageListener(SimpleItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onFail(Object object) {
		Gdx.app.error("FriendLocationIListModel", "can not get http image data, id: " + owner.id);
	}

	@Override
	public final void onSucceed(Object object) {
		owner.icon = ((TextureRegion) object);
	}
}
