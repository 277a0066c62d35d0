/*
 * Button callback for sitting out to watch: it marks the owner as waiting for the next game, hides
 * the board and main button, then sends subtype 5 with no argument.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class WatchClickListener implements ActionCallback {
    final LiengScreen owner;

    WatchClickListener(LiengScreen liengScreen) {
        this.owner = liengScreen;
    }

    @Override
    public final void actionPerformed(Object button) {
        Gdx.app.log("Liêng", "Click Ngồi xem");
        owner.isWaitingForNext = true;
        owner.boardPanel.setVisible(false);
        owner.setMainButtonHidden();
        LiengRequests.sendWithSubtypeAndArg(owner.gameId, owner.roomId, (byte) 5, -1);
    }
}
