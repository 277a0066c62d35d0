/*
 * List adapter that holds QuestItems and supplies PromoItemPanel rows to a ListView. getView
 * reuses the view it is given when there is one and creates a panel otherwise. Each call sets the
 * row background by index parity and binds the item at that index.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class QuestListAdapter extends ItemAdapterBase {

	private Array<QuestItem> items;

	public QuestListAdapter() {
		items = new Array<QuestItem>();
	}

	@Override
	public final Actor getView(int index, Actor itemView) {
		PromoItemPanel couponItemView = null;
		if (itemView == null) {
			/**
			 * Create new
			 */
			couponItemView = new PromoItemPanel();
		} else {
			couponItemView = (PromoItemPanel) itemView;
		}
		// Odd indexes get the odd background, so rows alternate starting with the even one at
		// index 0.
		couponItemView.background = index % 2 != 0 ? ScreenAssets.rowBackgroundOdd : ScreenAssets.rowBackgroundEven;
		couponItemView.setAdapter(this);
		couponItemView.bind((QuestItem) getItem(index));
		return couponItemView;
	}

	public final Object getItem(int index) {
		return items.get(index);
	}

	public final void clearItems() {
		this.items.clear();
	}

	public final void setItems(Array<? extends Object> items) {
		this.items.clear();
		if (items != null && items.size > 0) {
			// Only the first element's type is checked; if it is not a QuestItem the list stays
			// empty.
			if(items.first() instanceof QuestItem) {
				this.items.addAll((Array<? extends QuestItem>) items);
			}
		}
	}

	public final void removeItem(Object item) {
		if (item instanceof QuestItem) {
			// Passing false compares by identity, so only that same instance is removed, not an
			// equal quest.
			this.items.removeValue((QuestItem) item, false);
		}
	}
	
	public final void removeItemAt(int index) {
		this.items.removeIndex(index);
	}

	@Override
	public final int getCount() {
		return items.size;
	}

}
