/*
 * Unlike the sibling table listeners it sends no command itself; it passes 0 to the table's
 * sendAction and logs.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class CheckListener implements ActionCallback {
    final PokerTable table;

    CheckListener(PokerTable table) {
        this.table = table;
    }

    @Override
    public final void actionPerformed(Object o) {
        table.sendAction(0);
        Gdx.app.log("Poker", "to");
    }
}
