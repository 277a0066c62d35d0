/*
 * Switches to the secondary screen through the screen manager. The stored board screen reference
 * plays no part.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class OpenLobbyListener implements ActionCallback {

    final BoardScreen gameScreen;

    OpenLobbyListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        GameController.screenManager.showSecondaryScreen();
    }
}
