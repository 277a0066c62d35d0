/*
 * Shows a nearby player as a list row: the username is both title and subtitle, money goes in the
 * cancel slot, and the distance from the device goes in the confirm slot. The device position
 * lives in one static field shared by all rows and is filled through loadLocation. The avatar is
 * fetched by username and avatar id until a listener marks the row loaded.
 */
package vn.quaratra.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import vn.quaratra.screens.UiUtils;
import vn.quaratra.services.ImageService;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

public class LocationFriendItem extends FriendItem {
	static Platform.Coordinates cachedLocation;

	public static void loadLocation(ActionCallback callback) {
		// Asks the platform only while nothing is cached. Once a position is stored, later calls
		// do nothing and the given callback is not invoked.
		if (cachedLocation == null) {
			Platform.instance.requestLocation(new LocationCallback(callback));
		}
	}

	@Override
	public final TextureRegion getBackgroundRegion() {
		if (friend != null && friend.userId != null && friend.avatarId != null) {
			if (!loaded) {
				this.icon = ImageService.getAvatar(friend.username, friend.avatarId.intValue(), new LocationImageListener(this));
			}
		}
		return icon;
	}

	@Override
	public final TextureRegion getIconRegion() {
		return null;
	}

	@Override
	public final String getTitleText() {
		return getSubtitleText();
	}

	@Override
	public final String getSubtitleText() {
		return friend.getUsername() != null ? friend.getUsername() : "";
	}

	@Override
	public final String getCancelText() {
		return friend.getMoney() != null ? UiUtils.formatWin(friend.getMoney().longValue()) : "";
	}

	@Override
	public final String getConfirmText() {
		// Distance needs the device position plus the friend's latitude and longitude; if any
		// piece is missing, the slot is an empty string.
		if (cachedLocation == null) {
			return "";
		} else if (getFriend().getLocation() != null && getFriend().getLocation().getLatitude() != null
				&& getFriend().getLocation().getLongitude() != null) {
			return UiUtils.distanceKm(getFriend().getLocation().getLatitude().doubleValue(), getFriend().getLocation()
					.getLongitude().doubleValue(), cachedLocation.latitude, cachedLocation.longitude);
		} else {
			return "";
		}
	}
}
