/*
 * Empties the rack in a single frame: each non-null card is detached, its actions are cleared, and
 * it is reset to enabled, unrotated, unscaled and white. Then the list and row are cleared, and
 * true ends the action.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Action that removes all cards from the rack row.
 */
final class ClearCardsAction extends Action {
	final DominoRack owner;

	ClearCardsAction(DominoRack dominoRack) {
		super();
		owner = dominoRack;
	}
	
	@Override
	public final boolean act(float delta)
	{
		for(Domino d: owner.dominoes)
		{
			if (d != null)
			{
				d.remove();
				d.clearActions();
				d.setEnabled(true);
				d.setRotation(0.0f);
				d.setScale(1.0f);
				d.setColor(Color.WHITE);
			}
		}
		owner.dominoes.clear();
		owner.row.clearChildren();
		owner.row.pack();
		// Packs the now empty row and centres it in the rack.
		owner.row.setX(owner.getWidth() / 2.0f - owner.row.getWidth() / 2.0f);
		return true;
	}
}
