package vn.quaratra.screens.friend;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.models.LocationFriendItem;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.services.ImageService;
import vn.quaratra.theme.ThemeResources;
import vn.lanbevan.iwin.GameController;

/**
 * Row for one nearby friend. The state is 0 (can invite), 2 (a game named after the friend
 * exists), 4 (already invited) or -1 (data incomplete).
 */
public final class FriendItem extends FriendFacebookItem {

	// ảnh mặc định
	private final static TextureRegionDrawable DEFAULT_AVATAR = new TextureRegionDrawable(ScreenAssets.avatarDefaultIcon);

	private Image icon;

	// The row's own names for the labels and images it inherits: the distance (confirm text) is
	// the status; the subtitle repeats the user name and the money stays hidden, so both are
	// removed; the check image only gives the square size, and the thumbnail follows it.
	private final Label statusLabel = valueLabel;
	private final Label infoLabel = detailLabel;
	private final Label countLabel = priceLabel;
	private final Image rightButton = avatarImage;
	private final Image extraButton = thumbnail;

	public FriendItem(ThemeResources thm, float height, float avatarSize, float padding) {
		super(thm, height, avatarSize, padding);

		final Color textColor = ScreenLayout.colorTextDark;

		statusLabel.getStyle().fontColor = textColor;

		// không hiển thị dùng
		infoLabel.remove();

		countLabel.remove();

		// canh trái
		statusLabel.setAlignment(8);

		// Scaling.none keeps the drawable at its own size inside the square that refresh gives the
		// icon.
		icon = new Image(DEFAULT_AVATAR);
		icon.setScaling(Scaling.none);
		this.addActor(icon);
		this.addActor(statusLabel);

		// thm must be a LocationFriendItem or null, because setItem casts it; null passes the cast
		// and leaves the row without a friend.
		setItem(thm);
	}

	@Override
	public final void setItem(ThemeResources thm) {
		super.setItem(thm);

		final LocationFriendItem item = (LocationFriendItem) thm;
		if (item != null && item.getFriend() != null) {
			// An avatar is requested only when both ids are present; otherwise nothing is loaded.
			if (item.getFriend().getUserId() != null && item.getFriend().getAvatarId() != null) {
				loadAvatar(item.getFriend().getUsername(), item.getFriend().getAvatarId());
			}
			// The state is recomputed only when a friend is present; otherwise the previous state
			// stays.
			setState(computeState());
		}
	}

	// The avatar by user name and avatar id; the row icon changes when the image arrives.
	private void loadAvatar(String username, Integer avatarId) {
		setIcon(ImageService.getAvatar(username, avatarId.intValue(), new RowAvatarListener(this)));
	}

	@Override
	protected final void onActionClicked() {
		final LocationFriendItem item = (LocationFriendItem) this.item;
		if (item != null && item.getFriend() != null) {
			// State 4 and -1 fall to default, which hides the button instead of acting.
			switch (state) {
			case 0:
				GlobalService.sendIntStringCommand5(item.getFriend().getUserId(), item.getFriend().getUsername());
				// Recording the id makes computeState return 4 when the row is bound to this
				// friend again.
				invitedIds.add(item.getFriend().getUserId());
				setState(4);
				break;
			case 2:
				GameController.showNotification(item.getFriend().getUsername(), item.getFriend().getUserId(), item
						.getFriend().getAvatarId());
				break;
			default:
				actionButton.setVisible(false);
			}
		}
	}

	@Override
	protected final int computeState() {
		// kiểm tra thông tin có đủ hay lỗi
		if (this.item != null) {
			final LocationFriendItem item = (LocationFriendItem) this.item;
			if (item.getFriend() != null) {
				// The game check runs before the invited check, so 2 wins over 4.
				if (item.getFriend().getUsername() != null
						&& GameController.hasGameNamed(item.getFriend().getUsername())) {
					return 2;
				}

				if (item.getFriend().getUserId() != null) {
					if (invitedIds.contains(item.getFriend().getUserId(), false)) {
						return 4; // đã mời
					}

					return 0; // trạng thái mời
				}
			}
		}

		// Reached when the item, the friend or the user id is missing; a click then hides the
		// button.
		return -1; // lỗi
	}

	@Override
	protected final void refresh() {
		super.refresh();

		final int padding = ScreenLayout.padding;
		// The button is square; its width is taken from its height.
		final float actionWidth = rightButton.getHeight();
		final float actionHeight = actionWidth;

		rightButton.setPosition(nameLabel.getRight() + padding, getHeight() - padding - actionHeight);

		// padding is an int, so padding / 2 truncates: with padding 9, button y 50 and name y 20,
		// iconSize = 50 - 4 - 20 = 26.
		final float iconSize = rightButton.getY() - padding / 2 - nameLabel.getY();

		icon.setSize(iconSize, iconSize);
		// layout after setSize recomputes the image bounds for the new size.
		icon.layout();
		icon.setPosition(rightButton.getX(), nameLabel.getY());
		statusLabel.setPosition(icon.getRight() + padding / 2, nameLabel.getY());
		extraButton.setPosition(padding + rightButton.getRight(), rightButton.getY());
	}
}
