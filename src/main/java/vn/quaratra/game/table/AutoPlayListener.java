/*
 * In the MB tien len game only, clears the hand and, when the player holds cards, sorts them by
 * sortMode, advances that mode, stops the sort button's actions and lays the hand out again.
 */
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
			if (table.myPlayer != null && ((CardPileState) table.myPlayer).cards != null && ((CardPileState) table.myPlayer).cards.size!= 0) {
				// Mode 0 sorts by rank and mode 1 for display; any other mode keeps the order but
				// still advances, and resetSortMode runs once the mode reaches leadSize.
				switch (table.sortMode) {
					case 0:
						CardRules.sortByRank(((CardPileState)table.myPlayer).cards);
						break;
					case 1:
						CardRules.sortForDisplay(((CardPileState)table.myPlayer).cards);
						break;
				}
				table.sortMode++;
				if (table.sortMode >= table.leadSize) {
					TienLenScreen.resetSortMode(table);
				}
				table.sortButton.clearActions();
				table.layoutHand(true);
			}
		}
	}
}
