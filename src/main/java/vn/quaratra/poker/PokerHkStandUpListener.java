package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

/**
 * Standing up either asks first, with the confirm handled by PokerHkStandUpConfirmListener, or runs the
 * same four steps directly. Keep both paths in step.
 */
final class PokerHkStandUpListener implements ActionCallback {
    final PokerHkScreen screen;

    PokerHkStandUpListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
        // still holding cards in a running hand: ask for confirmation first
        if (screen.inGame && !screen.isWaitingForNext && (screen.myCards !=null&&screen.myCards[0] >= 0 && screen.myCards[1] >= 0)) {
            DialogUtils.showChoice(Strings.get(88), new PokerHkStandUpConfirmListener(this), null);
            
        } else {
        	
        	Gdx.app.log("Poker", "dung len");
        	screen.isWaitingForNext = true;
            screen.setLeavingState();
            screen.controlPanel.setVisible(false);
            GlobalService.sendByteCommandWithInt(screen.gameId, screen.roomId, (byte) 30, -1);

        }
    }
}
