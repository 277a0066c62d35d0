/*
 * Reads the typed bet, strips its dots, stores it in typedMoney and sends it as the bet amount. It
 * then hides the on-screen keyboard.
 */
package vn.quaratra.effects;

import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.ActionCallback;

final class ParseBetListener implements ActionCallback {

    final BoardScreen gameScreen;

    ParseBetListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        // If parsing fails, nothing is sent and the keyboard is left as it is.
        try {
            gameScreen.typedMoney = Integer.parseInt(UiUtils.removeDots(gameScreen.moneyField.getText()));
            gameScreen.sendAction(gameScreen.typedMoney);
            gameScreen.moneyField.getOnscreenKeyboard().show(false);
        } catch (final Exception e) {
        }
    }
}
