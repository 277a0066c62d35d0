/*
 * Whenever the bet slider changes, writes the money amount for its level into the dialog's bet
 * field, rounding the slider value to the nearest index, so 2.4 maps to moneyLevels[2].
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SliderChangeListener extends ChangeListener {
	final CreateBoardDialog dialog;
	/*
	 * Constructor.
	 */
	SliderChangeListener(CreateBoardDialog createBoardDialog) {
		this.dialog = createBoardDialog;
	}
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		dialog.betField.setText(PickRoomScreen.moneyLevels[(int) Math.round(dialog.betSlider.getValue())] + "");
	}
}
