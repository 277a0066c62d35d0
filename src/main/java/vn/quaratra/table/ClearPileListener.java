/*
 * Button callback that sorts the local player's hand by rank through CardRules and then lays it
 * out again with animation; it does nothing when there is no local player or the hand is null or
 * empty.
 */
package vn.quaratra.table;

import vn.quaratra.effects.CardRules;
import vn.quaratra.game.table.CardPileState;
import vn.me.ui.widget.ActionCallback;

final class ClearPileListener implements ActionCallback {

    final TienLenScreen table;

    ClearPileListener(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        if (table.myPlayer != null && ((CardPileState) table.myPlayer).cards != null &&
                ((CardPileState) table.myPlayer).cards.size != 0) {
            CardRules.sortByRank(((CardPileState) table.myPlayer).cards);

            // Running actions on the sort button are cleared before the animated layout of the
            // sorted hand starts.
            table.sortButton.clearActions();
            TienLenScreen tableRef = table;
            TienLenScreen.layoutHandAnimated(tableRef);
        }
    }
}
