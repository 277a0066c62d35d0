/*
 * Presents a Friend as a list row: Facebook name as title, username as subtitle, formatted money
 * in the cancel slot, a fixed default avatar as icon, and the Facebook picture as background. The
 * picture is fetched lazily: each background request made before loading finishes calls
 * ImageService again with the item's single listener. That listener stores the image and sets
 * loaded on success. Until then, icon holds whatever ImageService last returned, starting from its
 * default region.
 */
package vn.quaratra.models;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import iwin.vn.json.message.friend.Friend;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.services.ImageService;
import vn.quaratra.theme.ThemeResources;
import vn.me.ui.widget.Callback;

public class FriendItem implements ThemeResources {
	protected static final TextureRegion defaultIcon = ScreenAssets.avatarDefaultIcon.getRegion();
	protected boolean loaded;
	protected Friend friend;
	protected TextureRegion icon = ImageService.getDefaultRegion();
	protected boolean flagged = false;
	/**
	 * One listener per item, reused for every fetch so results always land on this row.
	 */
	private final Callback imageListener = new FriendImageListener(this);

	public final Friend getFriend() {
		return friend;
	}

	public final void setFriend(Friend friend) {
		this.friend = friend;
	}

	@Override
	public TextureRegion getBackgroundRegion() {
		// Friends without a Facebook id never trigger a fetch and keep the default region.
		if (friend != null && friend.facebookId != null) {
			if (!loaded) {
				this.icon = ImageService.getFacebookAvatar(friend.facebookId, imageListener);
			}
		}
		return icon;
	}

	@Override
	public TextureRegion getIconRegion() {
		return defaultIcon;
	}

	@Override
	public String getTitleText() {
		// The text getters assume a friend has been set; they guard only the individual fields
		// against null.
		return friend.getFacebookName() != null ? friend.getFacebookName() : "";
	}

	@Override
	public String getSubtitleText() {
		return friend.getUsername() != null ? friend.getUsername() : "";
	}

	@Override
	public String getCancelText() {
		return friend.getMoney() != null ? UiUtils.formatWin(friend.getMoney().longValue()) : "";
	}

	@Override
	public String getConfirmText() {
		return null;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	@Override
	public String toString() {
		String facebookId = friend.getFacebookId();
		String facebookName = friend.getFacebookName();
		String username = friend.getUsername();
		String userId = friend.getUserId() + "";
		String avatarId = friend.getAvatarId() + "";
		String money = friend.getMoney() + "";
		return "[ " + facebookId + ", " + facebookName + ", " + username + ", " + userId + ", " + avatarId + ", " + money
				+ " ]";
	}
}
