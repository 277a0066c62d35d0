/*
 * On each tap it first runs the base gesture handling, then logs and sends byte command 19 with -1
 * for the screen's game and room. It checks no seat or game state before sending.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.network.GlobalService;

final class SitDownListener extends ActorGestureListener {
    final PokerHkScreen screen;

    SitDownListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void tap(InputEvent inputEvent, float x, float y, int pointer, int button) {
        super.tap(inputEvent, x, y, pointer, button);
        Gdx.app.log("POKER HK", "Ngoi choi ");
        GlobalService.sendByteCommandWithInt(screen.gameId, screen.roomId, (byte) 19, -1);

    }
}
