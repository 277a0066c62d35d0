package vn.quaratra.screens;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.Player;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;

/**
 * Rebuilds the chat screen's online and offline lists from a chat-history result and the friend
 * array. Chats from the result, passed through ChatScreen.pruneMissing with the friends, fill the
 * online list at index 0; players from NewFriendScreen.orderFriendsByChat become ChatInfo entries
 * in the offline list at index 1.
 */
final class RefreshListsCallback implements ActionCallback {

	final Array friends;

	final ChatScreen chatScreen;

	RefreshListsCallback (ChatScreen chatScreen, Array friends) {

		this.chatScreen = chatScreen;
		this.friends = friends;
	}

	@Override
	public final void actionPerformed (Object result) {

		// messages is reset first, so a null result leaves it empty rather than holding the
		// previous chats.
		if (this.chatScreen.messages == null) {
			this.chatScreen.messages = new Array<>();
		} else {
			this.chatScreen.messages.clear();
		}

		this.chatScreen.onlineList.clearEntries();
		this.chatScreen.offlineList.clearEntries();
		if (result != null) {
			this.chatScreen.messages = (Array) result;
			this.chatScreen.messages = ChatScreen.pruneMissing(this.chatScreen.messages, this.friends);
			ChatScreen.populateList(this.chatScreen, this.chatScreen.messages, this.chatScreen.onlineList, 0);
			this.chatScreen.refreshLists();
		}

		// Runs even when the result is null, so the offline list is still rebuilt, then from the
		// emptied messages.
		Array<Player> dormantUsers = NewFriendScreen.orderFriendsByChat(this.friends, this.chatScreen.messages);
		Array<ChatInfo> dormantInfos = new Array<>(0);
		if (dormantUsers != null) {
			for (Player p : dormantUsers) {
				ChatInfo chatInfo = ChatScreen.toChatInfo(p);
				dormantInfos.add(chatInfo);
			}
		}

		// offlineList uses index 1; onLoadCompleted ends the indicator ResetAndSync started.
		ChatScreen.populateList(this.chatScreen, dormantInfos, this.chatScreen.offlineList, 1);
		this.chatScreen.sideScroll.onLoadCompleted();
	}

}
