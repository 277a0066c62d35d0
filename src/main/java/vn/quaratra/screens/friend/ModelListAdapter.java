/*
 * Backs a list view with an array of EmptyItem models, reusing FriendListItem rows and binding
 * each one through setModel. The static allItems is shared with FriendListItem and records which
 * models already show a time header. setItems clears it together with the item array, so headers
 * are worked out again for the new data.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.models.EmptyItem;
import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class ModelListAdapter extends ItemAdapterBase {

	// Models whose time header is already shown
	public static Array<EmptyItem> allItems = new Array<EmptyItem>();
	
	private Array<EmptyItem> items;

	public ModelListAdapter() {
		items = new Array<EmptyItem>();
	}

	@Override
	public final int getCount() {
		return items.size;
	}

	@Override
	public final Actor getView (int index, Actor view) {
		FriendListItem item;
		if (view == null)
			item = new FriendListItem();
		else
			item = (FriendListItem)view;
		// An existing view is rebound in place rather than rebuilt, which is where FriendListItem
		// recomputes its layout.
		item.setModel(items.size > 0 ? items.get(index) : null);
		return item;
	}
	
	public final void setItems(Array<? extends Object> models) {
		allItems.clear();
		items.clear();
		// Only an array whose first element is an EmptyItem is accepted; anything else leaves the
		// adapter empty.
		if (models != null && models.size > 0 && models.first() instanceof EmptyItem) {
			items.addAll((Array<? extends EmptyItem>) models);
		}
	}
	
	public final void addItem (Object model) {
		// The cast to EmptyItem happens here, so a model of another type throws ClassCastException
		// when added.
		items.add((EmptyItem)model);
	}
}
