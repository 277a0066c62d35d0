/*
 * Displays one game account as a row with an avatar, name, formatted money, an online icon and an
 * action button. setFriend fills the widgets from the Friend and picks a state from the username.
 * setState then styles the button to match. The click handler reads the same state to choose
 * between sending a friend request and showing an invite notification. After a request is sent the
 * row moves to a waiting state with the button disabled.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import iwin.vn.json.message.friend.Friend;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.WidgetFactory;
import vn.quaratra.screens.ui.AvatarImage;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

public final class FriendRow extends Table {

	protected static final Drawable addBackground = ScreenAssets.greenButtonPatch;
	protected static final Drawable greyBackground = ScreenAssets.grayButtonPatch;
	protected static final Drawable rowBackground = ScreenAssets.listItemBgPatch;

	/**
	 * Button states: ADD shows a green add button, INVITE a grey invite button, WAITING a disabled
	 * grey button, and NONE hides the button.
	 */
	private static final int STATUS_ADD = 0;
	private static final int STATUS_WAITING = 2;
	private static final int STATUS_NONE = -1;
	private static final int STATUS_INVITE = 1;
	protected int state;

	private TextButton actionButton;

	private Label nameLabel;
	private Label timeLabel;
	private AvatarImage avatar;
	private Image statusIcon;
	
	/**
	 * Package-visible; the click handler does nothing while it is null.
	 */
	Friend friend;

	public FriendRow() {
		actionButton = WidgetFactory.createTextButton(greyBackground, ScreenAssets.defaultFont, Color.WHITE, " ", new ActionCallback() {
			@Override
			public final void actionPerformed(Object object) {
					if (friend != null) {
						switch (state) {
						case STATUS_ADD:
							GlobalService.sendIntStringCommand5(friend.getUserId(), friend.getUsername());
							// Switches state right after sending, so a second tap cannot send the
							// request again.
							setState(STATUS_WAITING);
							break;
						case STATUS_INVITE: {
							// WAITING and NONE have no case in this switch, so clicks in those
							// states do nothing.
							GameController.showNotification(friend.getUsername(), friend.getUserId(), friend.getAvatarId());
						}
							break;
						}
					}
				}
		});
		nameLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorTextDark, " ", 8);
		timeLabel = WidgetFactory.createLabel(ScreenAssets.defaultFont, ScreenLayout.colorError, " ", 8);
		
		avatar = new AvatarImage();
		statusIcon = new Image(ScreenAssets.onlineFriendIcon);
		statusIcon.setScaling(Scaling.fit);

		Table table = new Table();
		table.left();
		table.defaults().left();
		table.add(nameLabel);
		table.row();
		table.add(timeLabel);

		this.setBackground(rowBackground);
		int padding = ScreenLayout.padding / 2;
		this.pad(padding);
		this.left();
		this.defaults().left();

		this.add(avatar).size(ScreenLayout.cellSize - padding * 2);
		this.add(table).padLeft(padding).expand().fill();
		this.add(statusIcon).right().padRight(padding * 3).height(ScreenLayout.innerHeight);
		this.add(actionButton).right().height(ScreenLayout.rowHeight).minWidth(ScreenLayout.buttonHeight);
		
		// friend is still null here, so a new row starts with the status icon and the action
		// button hidden.
		setFriend(friend);
	}

	private void setState(int state) {
		this.state = state;

		if (actionButton != null) {
			switch (this.state) {
				case STATUS_ADD: {
                    actionButton.getStyle().down = actionButton.getStyle().up = FriendRow.addBackground;
                    actionButton.setText(Strings.get(7));
                    actionButton.setVisible(true);
                    actionButton.setDisabled(false);
				}
				break;
				case STATUS_INVITE: {
                    actionButton.getStyle().down = actionButton.getStyle().up = FriendRow.greyBackground;
					actionButton.setText(Strings.get(752));
					actionButton.setVisible(true);
					actionButton.setDisabled(false);
				}
				break;
				// WAITING does not call setVisible, so the button keeps its visibility from the
				// previous state; after ADD that means visible.
				case STATUS_WAITING: {
                    actionButton.getStyle().down = actionButton.getStyle().up = FriendRow.greyBackground;
					actionButton.setText(Strings.get(885));
					actionButton.setDisabled(true);
				}
				break;
				default: {
					actionButton.setVisible(false);
				}
				break;
			}
		}
	}

	public final void setFriend(Friend afriend) {
		this.friend = afriend;
		statusIcon.setVisible(false);
		
		if (friend != null) {
			// The avatar is set only when both the user id and the avatar id are present. Null
			// fields leave the labels with whatever text they held before.
			if (friend.getUserId() != null && friend.getAvatarId() != null) {
				avatar.setAvatar(afriend.getUsername(), afriend.getAvatarId());
			}
			if (friend.getUsername() != null) {
				statusIcon.setVisible(true);
				nameLabel.setText(afriend.getUsername());
			}
			if (friend.getMoney() != null) {
				timeLabel.setText(UiUtils.formatWin(afriend.getMoney().longValue()));
			}
		}
		
		// A row with no friend or an empty username gets NONE. Otherwise hasGameNamed on the
		// username picks INVITE when it returns true and ADD when it returns false.
		int status = STATUS_NONE;
		    if (this.friend != null)
		        if (!StringUtils.isEmpty(this.friend.getUsername())) {
		        	if (!GameController.hasGameNamed(this.friend.getUsername())) {
		        		status = STATUS_ADD;
		        	} else {
		        		status = STATUS_INVITE;
		        	}
		        }
		setState(status);
		
	}

}
