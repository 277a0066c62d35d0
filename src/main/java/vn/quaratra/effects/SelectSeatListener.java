/*
 * Passes a click on to the board screen's seat handler, but only when the actor is a PlayerGroup;
 * any other actor is ignored.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

final class SelectSeatListener implements ActionCallback {

    final BoardScreen gameScreen;

    SelectSeatListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        if (actor instanceof PlayerGroup) {
            gameScreen.onPlayerClicked((PlayerGroup) actor);
        }
    }
}
