/*
 * Steps the table's remaining-card count as each card of a batch is handled: one more per card,
 * then on the last index it is set to exactly base plus the batch size.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;

final class AdvanceTurnAction extends Action{
	final DominoTable table;
	final int index;
	final Array cards;
	final int base;
	AdvanceTurnAction(DominoTable table, int index, Array cards, int base){
		this.table = table;
		this.index = index;
		this.cards = cards;
		this.base = base;
	}
	public final boolean act(float delta) {
		if (index == cards.size - 1) {
			table.setRemainCards(base + cards.size);
		} else {
			table.setRemainCards(table.remainCards + 1);
		}	
		return true;
	}
	
}
