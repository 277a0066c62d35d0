/*
 * The closing step of a card move. It turns the card face up and runs one extra step chosen by
 * code: 4 removes highlightCard, 5 calls access$3400, and any other value does nothing. Only then
 * does the card become touchable again.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import vn.quaratra.effects.Card;

final class FinishMoveAction extends Action {
	final GameTable table;
	final Card card;
	final int code;

	FinishMoveAction(final GameTable game, final Card target, final int action){
		super();
		table = game;
		card = target;
		code = action;
	}

	@Override
	public final boolean act(final float delta){
		card.setFaceUp(true);
		if (code == 4){
			table.highlightCard.remove();
		}
		else if (code == 5){
			GameTable.access$3400(table);
		}
		card.setTouchable(Touchable.enabled);
		return true;
	}
}
