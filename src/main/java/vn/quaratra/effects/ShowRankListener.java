/*
 * Shows the board screen's chat box whenever it is called; the actor argument plays no part.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

final class ShowRankListener implements ActionCallback {

    final BoardScreen gameScreen;

    ShowRankListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        gameScreen.chatBox.show();
    }
}
