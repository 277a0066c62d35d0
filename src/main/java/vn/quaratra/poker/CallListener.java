/*
 * Each action sends byte command 3 with int -1 for the table's game and room ids, then logs; the
 * callback argument is ignored.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

final class CallListener implements ActionCallback {
    final PokerTable table;

    CallListener(PokerTable table) {
        this.table = table;
    }

    @Override
    public final void actionPerformed(Object o) {
        GlobalService.sendByteCommandWithInt(table.gameId, table.roomId, (byte) 3, -1);
        Gdx.app.log("Poker", "theo");
    }
}
