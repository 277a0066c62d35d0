/*
 * Reacts to the ban choice on a seat by showing a loading notice and sending the seat player's
 * table id and name to the global service. It then hides that seat's bubble.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class BanPlayerListener implements ActionCallback {

    final BoardScreen gameScreen;
    final PlayerGroup seat;

    BanPlayerListener(BoardScreen bs, PlayerGroup s) {
        gameScreen = bs;
        seat = s;
    }

    @Override
    public void actionPerformed(Object actor) {
        Gdx.app.log("Game Screen", "them ban");
        DialogUtils.showLoading();
        GlobalService.sendIntStringCommand5(seat.getPlayer().tableId, seat.getPlayer().name);
        BoardScreen.hideBubble(seat);
    }
}
