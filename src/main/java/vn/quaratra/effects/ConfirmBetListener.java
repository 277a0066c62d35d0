/*
 * Sends the moneySteps entry found by using the slider's maximum value as an index, then hides the
 * money dialog.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;

final class ConfirmBetListener implements ActionCallback {

    final BoardScreen gameScreen;

    ConfirmBetListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        gameScreen.sendAction(gameScreen.moneySteps[(int) gameScreen.moneySlider.getMaxValue()]);
        gameScreen.moneyDialog.hide();
    }
}
