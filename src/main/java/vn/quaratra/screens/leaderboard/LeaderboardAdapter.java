/*
 * Holds the Player entries for a ranked list and binds each one on demand to a reused or new
 * LeaderboardItem.
 */
package vn.quaratra.screens.leaderboard;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.Player;
import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class LeaderboardAdapter extends ItemAdapterBase {
	private Array<Player> items;

	public LeaderboardAdapter () {
		items = new Array<Player>();
	}

	@Override
	public Actor getView(int position, Actor reusedActor) {
		LeaderboardItem item;
		if (reusedActor == null) item = new LeaderboardItem();
		else item = (LeaderboardItem)reusedActor;
		item.setEntry(items.get(position));
		return item;
	}

	@Override
	public int getCount() {
		return items.size;
	}

	public void clearItems () {
		items.clear();
	}

	/**
	 * Replaces the contents; a null, empty or non-Player array leaves the list empty.
	 */
	public void setItems (Array<?> newItems) {
		items.clear();
		addItems(newItems);
	}

	public void addItems (Array<?> newItems) {
		// Only the first element is type-checked, so the whole array is appended when its first
		// entry is a Player.
		if (newItems != null && newItems.size > 0 && newItems.first() instanceof Player) {
			@SuppressWarnings("unchecked")
			Array<Player> list = (Array<Player>)newItems;
			items.addAll(list);
		}
	}

}
