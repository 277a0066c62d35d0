/*
 * Handles the bet button in two steps tracked by the screen's betSliderState. The first press
 * opens a BetSlider from the big blind (capped at the player's chips) up to all their chips. The
 * second press reads the chosen step and sends it to the server. The slider renames the button
 * CONFIRM, which is how a later press is told apart from a fresh one. RaiseButtonListener shares
 * the same state field.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

final class BetButtonListener implements ActionCallback {
    final PokerHkScreen screen;

    BetButtonListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        // A BET name means no bet slider is open, so any state left by the raise flow is dropped
        // and a new slider is opened.
        if (this.screen.betActionButton.getName().toString().equals("BET")) {
            this.screen.betSliderState = 0;
        }

        // First press opens the slider, second press sends the chosen amount.
        if (this.screen.betSliderState == 0) {
            int chips = this.screen.getMyPlayer().chips;
            // Example: big blind 200 and 150 chips give a minimum of 150, so the slider holds the
            // single step 150.
            int amount = this.screen.bigBlind;
            if (amount > chips) {
                amount = chips;
            }

            this.screen.betActionButton.setText(Strings.getString(487) + "\n" + UiUtils.formatNumber(amount));
            this.screen.betActionButton.setChecked(false);
            this.screen.effectLeft = new BetSlider();
            // Arguments are minimum, maximum, step (the big blind), the pot as the base for the
            // preset buttons, and mode 0.
            this.screen.effectLeft.setup(this.screen.betListener, (BaseScreen)GameController.serviceHub.getCurrentScreen(), amount, chips, this.screen.bigBlind, this.screen.pot, this.screen.betActionButton, 0);
            this.screen.effectLeft.show();
            this.screen.betSliderState = 1;
        } else if (this.screen.betSliderState == 1) {
            Gdx.app.log(this.screen.pokerLogTag, "Request Bet Success ");
            this.screen.betActionButton.setText(Strings.getString(487));
            this.screen.betActionButton.setName("BET");
            this.screen.betActionButton.setChecked(false);
            // The slider value is an index into the step list, not an amount, so it is rounded and
            // looked up.
            int amount = this.screen.effectLeft.getValues().get(Math.round(this.screen.effectLeft.getSlider().getValue()));
            // Betting every remaining chip is sent as command 6 instead of 1.
            if (amount == this.screen.getMyPlayer().chips) {
                this.screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(this.screen.gameId, this.screen.roomId, (byte)6, amount);
            } else {
                this.screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(this.screen.gameId, this.screen.roomId, (byte)1, amount);
            }

            this.screen.effectLeft.dismissIfNeeded();
            this.screen.betSliderState = 0;
        }

    }
}
