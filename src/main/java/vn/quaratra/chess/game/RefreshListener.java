/*
 * Callback that asks the owner screen to refresh its state and ignores the event passed in.
 */
package vn.quaratra.chess.game;

import vn.me.ui.widget.ActionCallback;

final class RefreshListener implements ActionCallback {
	final ChessScreen owner;

    RefreshListener(ChessScreen screen) {
        this.owner = screen;
    }

    public final void actionPerformed(Object event) {
        this.owner.refreshState();
    }
}
