/*
 * Pull-to-refresh callback for the history list. Confirming requests the set numbered by the
 * panel's selectedTab; cancelling only stops the indicator.
 */
package vn.quaratra.screens.exchange;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.list.PullRefresh;

final class RefreshListener implements PullRefresh.ConfirmCallback {
	final ExchangePanel panel;

	RefreshListener(ExchangePanel exchangePanel) {
		this.panel = exchangePanel;
	}

	@Override
	public void onCancel() {
		this.panel.historyList.stopRefreshing();
	}

	@Override
	public void onConfirm() {
		// The indicator keeps running until appendHistory or markEntryStatus calls stopRefreshing.
		GlobalService.requestChangeAwardHistory(this.panel.selectedTab);
	}

}
