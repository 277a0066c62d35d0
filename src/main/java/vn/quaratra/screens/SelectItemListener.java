package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;

/**
 * Click handler for search-result rows: casts the source to ChatInfo and opens that chat on the
 * screen owning the SearchFilterListener that created it.
 */
final class SelectItemListener implements ActionCallback {

	final SearchFilterListener searchListener;

	SelectItemListener (SearchFilterListener searchFilterListener) {

		this.searchListener = searchFilterListener;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.searchListener.chatScreen.openChat((ChatInfo) source);
	}

}
