/*
 * Runs the bet/raise button as a two-press control. The first press opens a BetSlider ranging from
 * the minimum to the maximum bet. The second press reads the chosen amount, sends it as a subtype
 * 1 command and closes the slider. The owner's hasPendingUpdate flag carries the step between
 * presses, and refresher keeps the slider from the first press so the second press can read it.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.Gdx;

import vn.quaratra.poker.BetSlider;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class BetClickListener implements ActionCallback {
    final LiengScreen owner;

    BetClickListener(LiengScreen liengScreen) {
        this.owner = liengScreen;
    }

    @Override
    public final void actionPerformed(Object button) {
        // A button named BET or RAISE clears the flag, so a press on it always takes the
        // slider-opening branch below.
        if (this.owner.betRaiseButton.getName().toString().equals("BET") ||
            this.owner.betRaiseButton.getName().toString().equals("RAISE")) {
            this.owner.hasPendingUpdate = false;
        }

        if (!this.owner.hasPendingUpdate) {
            int minBet = LiengScreen.getMinBet(this.owner);
            int maxBet = LiengScreen.getMaxBet(this.owner);
            // If the minimum is above the maximum, for example 500 against 300, both ends become
            // 300, so the slider range is never inverted.
            if (minBet > maxBet) minBet = maxBet;

            int betMode;
            // betMode true gives slider mode 0 and label 487, false gives mode 1 and label 488;
            // the starting amount is shown on a second line of the label.
            if (this.owner.betMode) {
                betMode = 0;
                this.owner.betRaiseButton.setText(Strings.getString(487) + "\n" + UiUtils.formatNumber(minBet));
            } else {
                betMode = 1;
                this.owner.betRaiseButton.setText(Strings.getString(488) + "\n" + UiUtils.formatNumber(minBet));
            }

            this.owner.betRaiseButton.setChecked(false);
            this.owner.refresher = new BetSlider();
            this.owner.refresher.setup(this.owner.betInputListener, (BaseScreen)GameController.serviceHub.getScreen(),
                minBet, maxBet, minBet, this.owner.potAmount, this.owner.betRaiseButton, betMode);
            this.owner.refresher.show();
            this.owner.hasPendingUpdate = true;
        } else if (this.owner.hasPendingUpdate) {
            Gdx.app.log("LiengScreen", "Request Bet Success ");

            if (this.owner.betMode) {
                this.owner.betRaiseButton.setText(Strings.getString(487));
            } else {
                this.owner.betRaiseButton.setText(Strings.getString(488));
            }

            this.owner.betRaiseButton.setChecked(false);

            // The slider value is an index into the list of allowed amounts, rounded, so a slider
            // position of 2.6 picks entry 3.
            int betValue = this.owner.refresher.getValues().get(
                Math.round(this.owner.refresher.getSlider().getValue()));

            // A zero or negative amount sends nothing, yet the slider is still closed and the
            // action buttons hidden below.
            if (betValue > 0) {
                LiengRequests.sendWithSubtypeAndArg(
                    this.owner.gameId, this.owner.roomId, (byte) 1, betValue);
            }

            this.owner.refresher.setRaiseMode();
            this.owner.refresher.dismissIfNeeded();
            this.owner.hasPendingUpdate = false;
            this.owner.actionButtons.setVisible(false);
        }
    }
}
