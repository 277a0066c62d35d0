/*
 * Feeds BoardOwner records to a list widget. setBoardOwners replaces the stored records, getCount
 * reports how many there are, and getView builds or recycles a BoardOwnerRow for an index.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.game.BoardOwner;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

/**
 * Danh sách các chủ bàn.
 */
public final class BoardOwnerListAdapter extends ItemAdapterBase {
	private Array<BoardOwner> boardOwners = new Array<BoardOwner>();
	
	/**
	 * @param index
	 * @return BoardOwner
	 */
	private BoardOwner getItem(int index) {
		return (BoardOwner) boardOwners.get(index);
	}
	
	@Override
	public Actor getView(int index, Actor oldView) {
		BoardOwnerRow ret;
		// A null old view means there is no row to reuse, so a new one is built; otherwise the
		// passed row is rebound to the record at this index.
		if (oldView == null) {
			ret = new BoardOwnerRow(getItem(index));
		}
		else {
			ret = (BoardOwnerRow) oldView;
			ret.setBoardOwner(getItem(index));
		}
		return ret;
	}

	public void setBoardOwners(Array<? extends Object> array) {
		boardOwners.clear();
		if (array != null && array.size > 0) {
			// Only the first element's type is checked; a null or empty array, or one whose first
			// element is not a BoardOwner, leaves the list empty.
			if (array.first() instanceof BoardOwner) {
				boardOwners.addAll((Array<? extends BoardOwner>) array);
			}
		}
	}

	@Override
	public int getCount() {
		return boardOwners.size;
	}
}
