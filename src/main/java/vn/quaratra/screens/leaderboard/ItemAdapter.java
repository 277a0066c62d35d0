/*
 * Supplies the rows for the leaderboard list: one fixed richest row, then one row per selected
 * game byte, reusing any GameItem the list hands back.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.quaratra.screens.ui.list.ItemAdapterBase;
import vn.lanbevan.iwin.GameController;

public final class ItemAdapter extends ItemAdapterBase {

	// Row 0 is the richest list, the following rows are the selected games.
	@Override
	public Actor getView(int position, Actor reusedActor) {
		GameItem item = (GameItem) reusedActor;
		if (item == null)
			item = new GameItem();

		// Position 0 maps to RICHEST and position n to selected byte n-1. For example, with two
		// selected games, positions 1 and 2 read indices 0 and 1.
		item.setValue(position == 0 ? GameItem.RICHEST : GameController.getSelectedBytes().get(position-1));
		return item;
	}

	@Override
	public int getCount() {
		// Adds one for the richest row, so an empty selection still gives a count of 1.
		return 1 + GameController.getSelectedBytes().size;
	}
}
