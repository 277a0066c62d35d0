/*
 * Callback whose action does nothing; the panel routes single taps on history rows through it.
 */
package vn.quaratra.screens.exchange;

import vn.me.ui.widget.ActionCallback;

final class EmptyActionListener implements ActionCallback {
	final ExchangePanel panel;

	EmptyActionListener(ExchangePanel exchangePanel) {
		this.panel = exchangePanel;
	}

	@Override
	public void actionPerformed(Object param) {
	}

}
