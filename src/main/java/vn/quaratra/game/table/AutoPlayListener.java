package vn.quaratra.game.table;

import vn.quaratra.effects.CardRules;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

final class AutoPlayListener implements ActionCallback {
	final TienLenScreen table;

	AutoPlayListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		if(GameController.getCurrentGameType()==GameType.GAMEID_TIENLEN_MB){
			table.resetHand();
			// Sorts only when the pile holds cards. Modes other than 0 and 1 leave the order as is
			// but still advance the counter, which wraps through resetSortMode at leadSize.
			if (table.pile != null && ((CardPileState) table.pile).cards != null && ((CardPileState) table.pile).cards.size!= 0) {
				switch (table.sortMode) {
					case 0:
						CardRules.sortByRank(((CardPileState)table.pile).cards);
						break;
					case 1:
						CardRules.sortForDisplay(((CardPileState)table.pile).cards);
						break;
				}
				table.sortMode++;
				if (table.sortMode >= table.leadSize) {
					table.resetSortMode();
				}
				table.sortButton.clearActions();
				table.layoutHand(true);
			}
		}
	}
}
