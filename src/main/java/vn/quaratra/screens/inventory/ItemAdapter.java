/*
 * Supplies ItemView rows to a list from a private array of Player entries, reusing the view it is
 * passed when there is one.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.Player;
import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class ItemAdapter extends ItemAdapterBase {
	private Array<Player> items = new Array<Player>();
	
	public ItemAdapter() {
	}

	private Object getItem(int position) {
		return items.get(position);
	}


	@Override
	public final Actor getView(int position, Actor actor) {
		ItemView itemView;
		// A recycled actor must be an ItemView. New or reused, the row is rebound to the player at
		// position, and a position at or past size throws from Array.get.
		if (actor == null) {
			itemView = new ItemView();
			itemView.setItem((Player) getItem(position));
		} else {
			itemView = (ItemView) actor;
			itemView.setItem((Player) getItem(position));
		}
		return itemView;
	}
	public final void setItems(Array<?> items) {
		this.items.clear();
		// The list is emptied first. Only a non-empty array whose first element is a Player is
		// copied, so null or empty input leaves zero rows.
		if (items != null && items.size > 0 && items.first() instanceof Player) {
			this.items.addAll((Array<Player>) items);
		}
	}

	@Override
	public final int getCount() {
		return items.size;
	}
}
