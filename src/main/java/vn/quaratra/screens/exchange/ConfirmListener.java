/*
 * Callback for the confirm choice of the exchange dialog. It shows a loading indicator, then sends
 * a card request carrying the owning table's item name and the tapped card's money value.
 */
package vn.quaratra.screens.exchange;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class ConfirmListener implements ActionCallback {
	final FrequencyTable.ItemCard card;

	ConfirmListener(FrequencyTable.ItemCard card) {
		this.card = card;
	}

	@Override
	public void actionPerformed(Object param) {
		DialogUtils.showLoading();
		GlobalService.requestGetCard(card.table.itemName, card.vndValue);

	}

}
