/*
 * Pull-to-refresh confirmation for WinFreeScreen's list: confirming asks the server for the quest
 * list again, cancelling does nothing.
 */
package vn.quaratra.screens.promo;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.list.PullRefresh;

final class RefreshListener implements PullRefresh.ConfirmCallback {

	final WinFreeScreen owner;

	RefreshListener(WinFreeScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onConfirm() {
		GlobalService.requestQuestList();
	}

}
