/*
 * Makes the board screen leave the board each time it fires, with no checks of its own.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

final class ResetGameListener implements ActionCallback {

    final BoardScreen gameScreen;

    ResetGameListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        gameScreen.leaveBoard();
    }

}
