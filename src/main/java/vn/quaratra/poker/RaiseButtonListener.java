/*
 * Handles the raise button in the same two steps as the bet button, through the shared
 * betSliderState. The first press opens a BetSlider in raise mode, starting at the screen's maxBet
 * (capped at the player's chips) and stepping by the big blind. The second press sends the chosen
 * step. The slider renames the button CONFIRM, and the name returns to RAISE after sending.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

final class RaiseButtonListener implements ActionCallback {
    final PokerHkScreen screen;

    RaiseButtonListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        // A RAISE name means no raise slider is open, so any state left by the bet flow is
        // dropped.
        if (this.screen.raiseButton.getName().toString().equals("RAISE")) {
            this.screen.betSliderState = 0;
        }

        // First press opens the slider, second press sends the chosen amount.
        if (this.screen.betSliderState == 0) {
            int chips = this.screen.getMyPlayer().chips;
            // Example: maxBet 300 and 250 chips give a slider with the single step 250.
            int amount = this.screen.maxBet;
            if (amount > chips) {
                amount = chips;
            }

            this.screen.raiseButton.setText(Strings.getString(488) + "\n" + UiUtils.formatNumber(amount));
            this.screen.raiseButton.setChecked(false);
            this.screen.effectRight = new BetSlider();
            this.screen.effectRight.setup(this.screen.raiseListener, (BaseScreen)GameController.serviceHub.getCurrentScreen(), amount, chips, this.screen.bigBlind, this.screen.pot, this.screen.raiseButton, 1);
            this.screen.effectRight.show();
            this.screen.betSliderState = 1;
        } else if (this.screen.betSliderState == 1) {
            Gdx.app.log(this.screen.pokerLogTag, "Raise Success ");
            this.screen.raiseButton.setText(Strings.getString(488));
            this.screen.raiseButton.setChecked(false);
            this.screen.raiseButton.setName("RAISE");
            // The rounded slider value is an index into the step list, which may include steps
            // inserted by the 1/2 and 1/4 buttons.
            int amount = this.screen.effectRight.getValues().get(Math.round(this.screen.effectRight.getSlider().getValue()));
            // Raising with every remaining chip is sent as command 6 instead of 2.
            if (amount == this.screen.getMyPlayer().chips) {
                this.screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(this.screen.gameId, this.screen.roomId, (byte)6, amount);
            } else {
                this.screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(this.screen.gameId, this.screen.roomId, (byte)2, amount);
            }

            // Dismissing in mode 1 also restores the raise label and name, and the state is reset
            // so the next press opens a new slider.
            this.screen.effectRight.dismissIfNeeded();
            this.screen.betSliderState = 0;
        }

    }
}
