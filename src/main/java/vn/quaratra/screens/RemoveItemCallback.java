package vn.quaratra.screens;

import vn.quaratra.database.ChatDatabase;
import vn.quaratra.screens.ui.FilterableList.ExpandableItem;
import vn.quaratra.screens.ui.UserInfoButton;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;
import vn.lanbevan.iwin.GameController;

/**
 * Deletes one conversation: its stored messages leave the chat database, its entry leaves the
 * screen's messages, its button leaves its group, and the lists refresh.
 */
final class RemoveItemCallback implements ActionCallback {

	final ChatScreen chatScreen;

	final ChatInfo chatInfo;

	final int listIndex;

	final ExpandableItem group;

	final UserInfoButton button;

	RemoveItemCallback (ChatScreen chatScreen, ChatInfo chatInfo, int listIndex, ExpandableItem expandableItem,
			UserInfoButton userInfoButton) {

		this.chatScreen = chatScreen;
		this.chatInfo = chatInfo;
		this.listIndex = listIndex;
		this.group = expandableItem;
		this.button = userInfoButton;
	}

	@Override
	public final void actionPerformed (Object source) {

		// A null chatInfo, and entries from any list other than index 0 (such as the offline list
		// at 1), are ignored.
		if (this.chatInfo != null && this.listIndex == 0) {
			ChatDatabase.getInstance().deleteMessages(this.chatInfo.dbId, GameController.currentUser.tableId);
			// Removal compares by identity, so only this exact ChatInfo object is taken out.
			this.chatScreen.messages.removeValue(this.chatInfo, true);
			this.group.removeChild(this.button);
			this.chatScreen.refreshLists();
		}

	}

}
