/*
 * Keeps the bet input in step with the slider. The slider's value is an index into CHIP_VALUES,
 * not an amount; setMyStars limits its range to affordable chips.
 */
package vn.quaratra.dice;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class BetSliderChangeListener extends ChangeListener {
	final DiceGameScreen screen;

	BetSliderChangeListener(DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Below the smallest chip (1000 stars), no chip is affordable, so the input shows 0
		// whatever the slider says.
		int value = 0;
		if (screen.myStars >= DiceGameScreen.CHIP_VALUES[0]) {
			// The value is rounded to the nearest index, so 2.4 gives index 2, which is 5000
			// stars.
			value = DiceGameScreen.CHIP_VALUES[Math.round(screen.betSlider.getValue())];
		}
		screen.betInput.setText("" + value);
	}
}
