/*
 * Each action sends byte command 5 with int -1 for the table's game and room ids, then logs; the
 * callback argument is ignored.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

final class BetUpListener implements ActionCallback {
    final PokerTable table;

    BetUpListener(PokerTable table) {
        this.table = table;
    }

    @Override
    public final void actionPerformed(Object o) {
        GlobalService.sendByteCommandWithInt(table.gameId, table.roomId, (byte) 5, -1);
        Gdx.app.log("Poker", "Up bo");
    }
}
