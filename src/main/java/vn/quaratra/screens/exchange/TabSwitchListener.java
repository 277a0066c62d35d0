/*
 * Tab bar callback that switches the panel between the card list and the history list by
 * visibility alone, leaving both attached to the panel.
 */
package vn.quaratra.screens.exchange;

import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.ui.FilterableList;
import vn.me.ui.widget.ActionCallback;

final class TabSwitchListener implements ActionCallback {
	final ExchangePanel panel;

	TabSwitchListener(final ExchangePanel exchangePanel) {
		this.panel = exchangePanel;
	}

	@Override
	public void actionPerformed(Object param) {
		Gdx.app.log(ExchangePanel.logTag, "onTabchange");
		// param must be a non-null Integer; values other than 0 and 1 leave the view unchanged.
		switch ((Integer) param) {
		case 0:
			this.panel.scrollPane.setVisible(true);
			this.panel.historyList.setVisible(false);
			FilterableList widget = this.panel.contentWidget;
			// Reattaches the card list so the pane shows it again.
			this.panel.scrollPane.setWidget(widget);
			this.panel.scrollPane.invalidate();
			break;
		case 1:
			this.panel.scrollPane.setVisible(false);
			this.panel.historyList.setVisible(true);
			break;
		}
	}

}
