package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.screens.Strings;

/** Gives the turn back to the banker and updates the rub card button text */
final class StartDealAction extends Action {
	final CardTableScreen board;

	StartDealAction(final CardTableScreen board) {
		super();

		this.board = board;
	}

	@Override
	public final boolean act(final float delta) {
		// This re-enables the tap that sends the deal request, which TapToDealListener clears
		// after sending.
		board.bankerTurn = true;
		board.rubCardButton.setText(Strings.get(647));
		board.updateRubCardButton();
		return true;
	}
}
