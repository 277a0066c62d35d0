package vn.quaratra.screens.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import vn.quaratra.screens.ChatScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ChatInfo;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

/**
 * One chat row: avatar, name, last message, status icon, unread badge, time label, and a delete
 * button shown only in delete mode.
 */
public final class UserInfoButton extends Button {
	ChatInfo data;
	private AvatarImage avatar;
	private Label nameLabel, subtitleLabel;
	private Image statusIcon;
	private Label moneyLabel;
	private float avatarSize, itemWidth;
	private float padding = ScreenLayout.padding / 2;
	private Table infoTable;
	private ButtonStyle buttonStyle;
	private Color color;
	private Label badgeLabel;
	private NinePatchDrawable bgPatch;
	public ActionCallback onClick;
	ImageButton deleteButton;
	ActionCallback deleteListener;
	boolean clickable = true;

	public UserInfoButton(float width, ButtonStyle style, Color color,
			ChatInfo data) {
		super(style);
		this.color = color;
		buttonStyle = style;
		bgPatch = new NinePatchDrawable(ScreenAssets.badgePatch);
		itemWidth = width;
		// The avatar gets a third of the row, and that width also caps the name and message; a 300
		// row gives 100.
		avatarSize = itemWidth / 3;
		this.data = data;

		avatar = new AvatarImage();
		// Set before truncation, so the avatar receives the full name.
		avatar.setAvatar(this.data.name, this.data.avatar);

		// Truncated text is written back into data, so the ChatInfo holds the shortened name and
		// message afterwards.
		this.data.name = UiUtils.truncateText(ScreenAssets.defaultFont, this.data.name,
				avatarSize);
		nameLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, this.color, this.data.name,
				Align.left);

		this.data.lastMessage = UiUtils.truncateText(ScreenAssets.mediumFont, this.data.lastMessage,
				avatarSize);
		subtitleLabel = WidgetFactory.createLabel(ScreenAssets.mediumFont, this.color,
				this.data.lastMessage, Align.left);
		int sta = GameController.getGameStatus(this.data.dbId);
		// 0 selects the idle icon, -1 the offline icon, and any other value the online icon.
		if (sta == 0) {
			statusIcon = new Image(ScreenAssets.playingFriendIcon);
		} else if (sta == -1) {
			statusIcon = new Image(ScreenAssets.offlineFriendIcon);
		} else {
			statusIcon = new Image(ScreenAssets.onlineFriendIcon);
		}
		statusIcon.setScaling(Scaling.none);
		statusIcon.setAlign(Align.right);

		moneyLabel = WidgetFactory.createLabel(ScreenAssets.smallFont, this.color,
				(this.data.time <= 0 ? "" : ChatScreen
						.formatElapsed(this.data.time)), Align.left);

		deleteButton = WidgetFactory.createImageButton(new TextureRegionDrawable(ScreenAssets.deleteIcon),
				null);
		deleteButton.addListener(new ClickActionListener(this));
		deleteButton.setName("delete");
		deleteButton.getImage().setScaling(Scaling.none);
		deleteButton.setVisible(false);

		// Sized from the badge patch. The text is replaced by the real count below, and the badge
		// shows only when the count is above 0.
		badgeLabel = WidgetFactory.createCenteredLabel(bgPatch, ScreenAssets.smallFont, Color.WHITE, "999");
		badgeLabel.setVisible(false);
		badgeLabel.setSize(bgPatch.getMinWidth(), bgPatch.getMinHeight());
		badgeLabel.setHeight(ScreenAssets.badgePatch.getMinHeight());
                
		int count = GameController.getRoomCount(this.data.dbId);
		badgeLabel.setText(count + "");
		badgeLabel.setVisible(count > 0);

		pad(padding);
		setWidth(itemWidth);
		setBackground(new NinePatchDrawable(ScreenAssets.cardBackground));

		infoTable = new Table();
		infoTable.setName("table infoUser");

		Table left = new Table();
		Table right = new Table();

		left.add(nameLabel).left().expandX().fillX();
		left.row();
		left.add(subtitleLabel).left().expandX().fillX();
		// Under 480 wide, the time label sits below the subtitle. Otherwise it goes in the right
		// column, with zero height when hidden.
		if (AbstractScreen.VIEWPORT_WIDTH < 480) {
			left.row();
			left.add(moneyLabel).left().expandX().fillX();
		}

		right.add(badgeLabel).padRight(padding).height(badgeLabel.getHeight());
		right.add(statusIcon).right();
		right.row();
		if (AbstractScreen.VIEWPORT_WIDTH >= 480) {
			if (moneyLabel.isVisible()) {
				right.add(moneyLabel).colspan(2).right();
			} else {
				right.add(moneyLabel).height(0).colspan(2).right();
			}
		}

		infoTable.add(left).expandX().fillX();
		infoTable.add(right);

		add(avatar).left().pad(padding).padLeft(padding * 3)
				.width(avatar.getWidth()).height(avatar.getHeight());

		add(infoTable).pad(padding).padRight(padding * 3).fillX().expandX();

		addListener(new SwipeToggleListener(this));
	}

	public final void disableClick() {
		clickable = false;
	}

	public final void setBadge(int count) {
		badgeLabel.setText(count + "");
		badgeLabel.setVisible(count > 0);
	}

	public final void setSubtitle(String subtitle) {
		subtitle = UiUtils.truncateText(subtitleLabel.getStyle().font,
				subtitle, itemWidth / 2);
		subtitleLabel.setText(subtitle);
	}

	public final void setDeleteListener(ActionCallback listener) {
		deleteListener = listener;
	}

	public final void setDeleteMode(boolean enable) {
		if (enable) {
			// Narrow screens hide the status and money to make room for the delete button.
			if (AbstractScreen.VIEWPORT_WIDTH <= 320) {
				statusIcon.setVisible(false);
				moneyLabel.setVisible(false);
			}
			deleteButton.setVisible(true);
			clearChildren();
			add(avatar).left().pad(padding).padLeft(padding * 3)
					.width(avatar.getWidth()).height(avatar.getHeight());

			add(infoTable).pad(padding).padRight(padding * 3).fillX().expandX();
			add(deleteButton).size(deleteButton.getWidth(),
					deleteButton.getHeight());
			layout();
		} else {
			if (AbstractScreen.VIEWPORT_WIDTH <= 320) {
				statusIcon.setVisible(true);
				moneyLabel.setVisible(true);
			}
			deleteButton.setVisible(false);
			Cell c = getCell(deleteButton);
			if (c != null) {
				// The cell is dropped and reset so the table stops reserving space for the button.
				getCells().removeValue(c, true);
				c.reset();
			}
			deleteButton.remove();
			layout();
		}
	}

	public final ChatInfo getData() {
		return data;
	}

	public final void setMoney(String s) {
		// Empty text hides the label and keeps its old text.
		if (!StringUtils.isEmpty(s)) {
			moneyLabel.setText(s);
		} else {
			moneyLabel.setVisible(false);
		}
	}
}
