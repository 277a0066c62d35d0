/*
 * Sends the bet button's click to the screen's placeBet.
 */
package vn.quaratra.dice;

import vn.me.ui.widget.ActionCallback;

final class PlaceBetListener implements ActionCallback {
	final DiceGameScreen screen;

	PlaceBetListener(DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object data) {
		screen.placeBet();
	}
}
