/*
 * Framed screen hosting a single ExchangePanel that fills its content group. Each time it is
 * shown, it asks the server for the card list and reloads history from the first set. The public
 * methods below hand replies to the panel, hiding the wait dialog first in the history and award
 * cases.
 */
package vn.quaratra.screens.exchange;

import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.gbdt.ChargeAward;
import iwin.vn.json.message.gbdt.ChargeHistory;
import iwin.vn.json.message.gbdt.ListFrequenceChange;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseFramedScreen;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.lanbevan.iwin.IWinGame;

public final class ExchangeScreen extends BaseFramedScreen {
	ExchangePanel panel;
	
	public ExchangeScreen(IWinGame game) {
		super(game, "Đổi thưởng");
		panel = new ExchangePanel(this, contentGroup2.getWidth(),
				contentGroup2.getHeight());
		contentGroup2.addActor(panel);
	}

	public final void markEntryStatus(int target) {
		panel.markEntryStatus(target);
	}

	public final void showCards(Array<ListFrequenceChange> objFrequents) {
		panel.populateCards(objFrequents);
	}

	/**
	 * After an exchange reply, shows its description in a notice and reloads history from the
	 * first set.
	 */
	public final void showAwardMessage(ChargeAward entry) {
		DialogUtils.hideWaitDialog();
		DialogUtils.showNoticeTitled("Thông báo", entry.desc);
		this.panel.resetAndLoad();
	}

	public final void showHistory(Array<ChargeHistory> entries) {
		DialogUtils.hideWaitDialog();
		this.panel.appendHistory(entries);
	}

	@Override
	public String getScreenName() {
		return null;
	}
	
	@Override
	public void show() {
		super.show();
		GlobalService.requestFrequenceChangeList();
		panel.resetAndLoad();
	}

}
