package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

final class PokerHkStandUpConfirmListener implements ActionCallback {
    final PokerHkStandUpListener parent;

    PokerHkStandUpConfirmListener(PokerHkStandUpListener parent) {
        this.parent = parent;
    }

    /**
     * Runs the same steps as the direct branch of PokerHkStandUpListener, and only when the confirm
     * choice is picked. Keep the two in step.
     */
    @Override
    public final void actionPerformed(Object o) {
        Gdx.app.log("Poker", "dung len");
        parent.screen.isWaitingForNext = true;
        parent.screen.setLeavingState();
        parent.screen.controlPanel.setVisible(false);
        GlobalService.sendByteCommandWithInt(parent.screen.gameId, parent.screen.roomId, (byte) 30, -1);

    }
}
