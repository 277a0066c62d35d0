/*
 * A tap on reveal card index calls queryCount with the click sound type, sends command 43 with
 * that card's value, and moves the glow to the tapped card. The other card is found as 1 - index,
 * so index must be 0 or 1.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager;
import vn.quaratra.network.GlobalService;

final class SeatTapListener extends ActorGestureListener {
    final PokerHkScreen screen;
    final int index;

    SeatTapListener(PokerHkScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public final void tap(InputEvent inputEvent, float x, float y, int pointer, int button) {
        GameController.queryCount(SoundManager.SoundType.CLICK);
        GlobalService.sendCommand43(screen.gameId, screen.roomId, screen.revealCards[index].value);

        screen.revealCards[index].setGlow(true);
        screen.revealCards[1 - index].setGlow(false);
    }
}
