/*
 * Callback that opens a fixed web page through the platform layer when the link button beside the
 * matching card group is pressed.
 */
package vn.quaratra.screens.exchange;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class BankLinkListener implements ActionCallback {
	final ExchangePanel panel;

	BankLinkListener(final ExchangePanel exchangePanel) {
		this.panel = exchangePanel;
	}

	@Override
	public void actionPerformed(Object param) {
		Platform.instance.openUrl("http://banthe.net", null);

	}

}
