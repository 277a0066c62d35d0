package vn.quaratra.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import vn.quaratra.models.Player;
import vn.quaratra.screens.ui.UserInfoButton;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;
import vn.lanbevan.iwin.GameController;

/**
 * Filters users by the search text: matching players become UserInfoButton rows in the history
 * list, which then becomes the only item of the list group, and selecting a row opens its chat
 * through SelectItemListener.
 */
final class SearchFilterListener implements ActionCallback {

	final ChatScreen chatScreen;

	SearchFilterListener (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		// A non-empty query rebuilds the history list from GameController.users; an empty query falls
		// back to refreshLists.
		if (this.chatScreen.searchField.getText().length() > 0) {
			this.chatScreen.historyList.clearEntries();

			for (int i = 0; i < GameController.users.size; ++i) {
				Player player = GameController.users.get(i);
				// Matching is a case-insensitive substring test: the query "ab" matches the title
				// "xABy".
				if (player != null && player.getTitleText().toLowerCase().contains(this.chatScreen.searchField.getText()
							.toLowerCase())) {
					float width = this.chatScreen.sidePanel.getWidth();
					Button.ButtonStyle style = ChatScreen.createButtonStyle();
					Color color = Color.WHITE;
					ChatInfo chatInfo = ChatScreen.toChatInfo(player);
					UserInfoButton sampleItem = new UserInfoButton(width, style, color, chatInfo);
					// The button's own click is turned off and selection goes through onClick;
					// SelectItemListener expects the callback source to be a ChatInfo.
					sampleItem.disableClick();
					sampleItem.setBadge(GameController.getRoomCount(player.tableId));
					sampleItem.onClick = new SelectItemListener(this);
					this.chatScreen.historyList.addChild(sampleItem);
				}
			}

			// Clearing first leaves the history list as the group's only item while a query is
			// active.
			this.chatScreen.listGroup.clearItems();
			this.chatScreen.listGroup.addItem(this.chatScreen.historyList);
		}
		else {
			this.chatScreen.refreshLists();
		}

	}

}
