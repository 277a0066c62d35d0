/*
 * Removes the pulse effect from the stage and resets the board screen's last score to zero.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

final class ClearCoinDropListener implements ActionCallback
{
    final BoardScreen gameScreen;

    ClearCoinDropListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        gameScreen.pulseEffect.remove();
        gameScreen.lastScore = 0;
    }
}
