/*
 * Button callback that plays the selected cards through TienLenScreen.playSelectedCards and then
 * clears any running actions on the auto-select button.
 */
package vn.quaratra.table;

import vn.me.ui.widget.ActionCallback;

final class ResetListener implements ActionCallback {
    final TienLenScreen table;

    ResetListener(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        TienLenScreen.playSelectedCards(table);
        table.autoSelectButton.clearActions();
    }
}
