package vn.quaratra.screens;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.EmptyItem;
import vn.me.ui.widget.ChatMessage;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.GameController;

/**
 * Turns a successful chat-history result into EmptyItem rows for the chat adapter, then notifies
 * observers and refreshes the chat list; a failure does nothing.
 */
final class LoadItemsCallback implements Callback {

	final ChatScreen chatScreen;

	LoadItemsCallback (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void onFail (Object result) {}

	@Override
	public final void onSucceed (Object result) {

		// The cast is unchecked, so elements that are not ChatMessage throw only when the loop
		// reads them.
		Array<ChatMessage> messages = (Array) result;
		Array<EmptyItem> list = new Array<>();
		if (messages != null) {
			for (ChatMessage message : messages) {
				// Null entries are skipped, so the list can be shorter than the result.
				if (message != null) {
					EmptyItem empty = new EmptyItem();
					empty.fromAvatar = GameController.getGameLevel(message.id);
					empty.id = message.id;
					empty.message = message.message;
					empty.time = message.time;
					empty.fromName = message.fromName;
					list.add(empty);
				}
			}

			// Only a non-null result replaces the adapter items; a null result leaves the old rows
			// shown.
			this.chatScreen.chatAdapter.setItems(list);
			this.chatScreen.chatAdapter.notifyObservers();
			this.chatScreen.chatList.refresh();
		}

	}

}
