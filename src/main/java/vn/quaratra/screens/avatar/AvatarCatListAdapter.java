/*
 * List adapter that builds or reuses AvatarCatCell views for the categories held in items.
 * getCount reports how many there are, and getView fills the cell for a position through setCat.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.avatar.AvatarCat;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class AvatarCatListAdapter extends ItemAdapterBase
{
	private Array<AvatarCat> items = new Array<AvatarCat>();
	private float cellWidth, cellHeight;
	
	public AvatarCatListAdapter(final float cellWidth, final float cellHeight)
	{
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	@Override
	public Actor getView(int position, Actor convertView)
	{
		AvatarCatCell view;
		// A recycled convertView is cast directly, so it must be a view this adapter created.
		if(convertView == null)
			view = new AvatarCatCell(this.cellWidth, this.cellHeight);
		else
			view = (AvatarCatCell)convertView;

		AvatarCat item = this.items.get(position);
		view.setCat(item);
		
		return view;
	}
	
	public void setCats(Array<? extends Object> cats)
	{
		this.items.clear();
		
		// Only the first element's type is checked. A non-empty array that starts with an
		// AvatarCat is copied whole. Null, empty or any other first type leaves the list empty
		// because clear already ran.
		if(cats != null && cats.size > 0 && cats.first() instanceof AvatarCat)
		{
			this.items.addAll((Array<? extends AvatarCat>)cats);
		}
	}

	@Override
	public int getCount()
	{
		return this.items.size;
	}

}
