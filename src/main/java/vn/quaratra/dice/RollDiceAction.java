/*
 * Starts the dice rolling once the coin parade ends. It sets rolling, so render begins watching
 * for the dice to stop. It reads one value per die from betResult.dices, which needs at least
 * three entries.
 */
package vn.quaratra.dice;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RollDiceAction extends Action {
	final DiceGameScreen screen;

	RollDiceAction(DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean act(float delta) {
		// Does nothing if the round was cleared or the reply was an error, and still finishes.
		if (null != screen.betResult && !screen.betResult.isError) {
			// Roll dice to switch the state of the screen.
			screen.rolling = true;
			String diceValues = "value=";
			for (
				int i = 0;
				i < screen.diceViews.length;
				i++
			) {
				byte value = screen.betResult.dices.get(i).byteValue();
				screen.diceViews[i].reset();
				// Each die is reset, then rolled from a quarter-screen below the bottom edge up to
				// its laid-out spot, landing on the value from the reply.
				screen.diceViews[i].roll(value, screen.diceViews[i].getX(),
						-screen.getHeight() / 4, screen.diceViews[i].getX(),
						screen.diceViews[i].getY());
				diceValues += value + (i < screen.diceViews.length - 1 ? "," : "");
			}
			String msg = "doRollDices{" + diceValues + "}";
		}
		// Returning true runs the roll exactly once.
		return true;
	}
}
