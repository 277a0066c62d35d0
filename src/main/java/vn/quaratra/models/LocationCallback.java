/*
 * Adapts a location request result. Only a Coordinates object is kept: it is stored in
 * LocationFriendItem's shared cache and then passed to the optional caller callback. Any other
 * result is dropped.
 */
package vn.quaratra.models;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class LocationCallback implements ActionCallback {
	final ActionCallback callback;

	LocationCallback(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void actionPerformed(Object object) {
		if (object instanceof Platform.Coordinates) {
			LocationFriendItem.cachedLocation = ((Platform.Coordinates) object);
			if (callback != null) {
				callback.actionPerformed(LocationFriendItem.cachedLocation);
			}
		}
	}
}
