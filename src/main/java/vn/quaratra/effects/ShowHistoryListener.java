/*
 * Shows the board screen's chat box on every call and ignores the actor passed in.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

final class ShowHistoryListener implements ActionCallback {

    final BoardScreen gameScreen;

    ShowHistoryListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        gameScreen.chatBox.show();
    }
}
