package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;

/**
 * Defers bottomBar3.addDominoes, with the follow-up action, until this point in an action
 * sequence.
 */
final class ApplyLayoutAction extends Action{
	final DominoTable table;
	final Array cards;
	final Action action;
	ApplyLayoutAction(DominoTable table, Array cards, Action action){
		this.table = table;
		this.cards = cards;
		this.action = action;
	}
	@Override
	public final boolean act(float delta) {
		table.bottomBar3.addDominoes(cards, true,action);
		return true;
	}
	
}
