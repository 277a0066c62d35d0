package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class ResetAndSync implements ActionCallback {

	final ChatScreen chatScreen;

	ResetAndSync (ChatScreen chatScreen) {

		this.chatScreen = chatScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		// Shows the refresh indicator before requesting friends; RefreshListsCallback later calls
		// onLoadCompleted.
		this.chatScreen.sideScroll.startRefresh();
		GlobalService.requestFriendList();
	}

}
