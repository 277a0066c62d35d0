/*
 * Horizontal scrolling list that binds adapter data into a bounded pool of reusable item actors.
 * onDataChanged rebuilds everything: it pulls the current children back into the recycled pool and
 * binds every index once to measure widths. It then sizes the container, picks the scroll position
 * and first index, places items with separator images, and records the bound range
 * topIndex..bottomIndex. onScrolled then moves that window one item at a time by rebinding the
 * first or last child. The container flags for header, footer and separators decide what extra
 * space and images appear.
 */
package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

public final class RecyclerList extends ScrollView implements ItemListHost
{
	private ImageButton prevButton, nextButton;
	protected boolean snapEnabled;
	/**
	 * Minimum width in pixels given to any item, both for measuring and for sizing the pool.
	 */
	protected int minItemSize = 50;
	/**
	 * Inclusive range of data indices currently bound to the container's children.
	 */
	protected int topIndex = 0, bottomIndex = 0;
	protected ItemAdapterBase adapter;
	protected ActorGestureListener itemListener;
	/**
	 * Pool of item actors, where each position is one reuse slot that onDataChanged fills
	 * cyclically.
	 */
	protected Array<Actor> recycled = new Array<Actor>(0);
	protected ListView.ListContainer container;
	protected int maxItems;
	
	private RecyclerList(ScrollView.ScrollViewStyle style)
	{
		super(new ListView.ListContainer(), style);
		
		this.setName(this.getClass().getCanonicalName());
		
		this.container = (ListView.ListContainer)this.getContainer();
	}
	
	public RecyclerList(ScrollView.ScrollViewStyle style, int maxItems, int minItemSize)
	{
		this(style);
		
		this.maxItems = maxItems;
		this.minItemSize = minItemSize;
	}

	@Override
	public void onDataChanged()
	{
		// Replaces the constructor value with the number of minimum-size items that fit in the
		// view plus two, for example width 400 with minItemSize 50 gives 10.
		this.maxItems = Math.round(this.getWidth() / ((float)(this.minItemSize))) + 2;
		final int dataSize = this.adapter == null ? 0 : this.adapter.getCount();
		if(dataSize > 0)
		{
			if(this.nextButton != null && this.prevButton != null)
			{
				this.nextButton.setVisible(true);
				this.prevButton.setVisible(true);
			}
		}else{
			if(this.nextButton != null && this.prevButton != null)
			{
				this.nextButton.setVisible(false);
				this.prevButton.setVisible(false);
			}
		}
		final Array<Actor> containerChildren = this.container.getChildren();
		String msg = "onDataChanged{maxItems=" + maxItems + " ,dataSize=" + dataSize + " ,recycleChildren=" + this.recycled + "}";
		if(containerChildren.size > 0)
		{
			// Detaches the shared item listener so it is not added twice later, and keeps every
			// current child in the pool without duplicates.
			for(int i = 0; i < containerChildren.size; i++)
			{
				if(this.itemListener != null) containerChildren.get(i).removeListener(this.itemListener);
				if(!this.recycled.contains(containerChildren.get(i), false))
				{
					this.recycled.add(containerChildren.get(i));
				}
			}
		}
		this.container.clearChildren();
		
		int actualWidth = 0;
		int pos = 0;
		int newObjectCount = 0;
		Array<Integer> actualSizes = new Array<Integer>(dataSize);
		for(int i = 0; i < dataSize; i++)
		{
			final Actor convertView;
			// Measuring pass: each data index is bound to slot pos, and pos wraps at maxItems.
			// With maxItems 10 and 25 items, indices 0, 10 and 20 all reuse slot 0. A new actor is
			// created only when its slot is empty.
			if(pos < this.recycled.size && this.recycled.get(pos) != null)
			{
				convertView = this.adapter.getView(i, this.recycled.get(pos));
			}
			else
			{
				newObjectCount++;
				convertView = this.adapter.getView(i, null);
				if(pos < this.recycled.size) this.recycled.set(pos, convertView);
				else this.recycled.add(convertView);
			}
			pos++;
			
			if(pos == this.maxItems) pos = 0;
			
			if(this.itemListener != null && !convertView.getListeners().contains(this.itemListener, false)) convertView.addListener(this.itemListener);
			
			// Width counted for an item is its actor width rounded, but never less than
			// minItemSize.
			final int actualSize = Math.round(Math.max(this.minItemSize, convertView.getWidth()));
			actualSizes.add(actualSize);
			actualWidth += actualSize;
		}
		
		// Keeps one separator image more than there are pooled actors and fills empty entries.
		// Entry 0 serves the header, the last entry the footer, and the ones between follow items.
		for(int i = 0; i < this.recycled.size + 1; i++)
		{
			if(i < this.container.separators.size)
			{
				if(this.container.separators.get(i) == null)
				{
					final Image separator = new Image(this.style.background);
					this.container.separators.set(i, separator);
				}
			}
			else
			{
				final Image separator = new Image(this.style.background);
				this.container.separators.add(separator);
			}
		}
		
		// Header, footer and separators all take style.spacing as their thickness, or zero when
		// their flag is off.
		final int headerHeight = this.container.hasHeader ? this.style.spacing : 0;
		final int footerHeight = this.container.hasFooter ? this.style.spacing : 0;
		final int separatorHeight = this.container.hasSeparators ? this.style.spacing : 0;
		
		// For example, three items of 60 with spacing 4 and all flags on give 180 + 4 + 4 + 2*4 =
		// 196.
		actualWidth += headerHeight + footerHeight + (dataSize - 1)  * separatorHeight;
		
		// The container is kept at least one pixel wider than the view, whatever the item widths
		// add up to.
		float containerWidth = Math.round(Math.max(this.getWidth() + 1, actualWidth));
		this.container.setWidth(containerWidth);
		
		// The scroll position is read before layout so the value it had before the rebuild drives
		// the choice below.
		float scrollX = this.getScrollX();
		
		this.layout();
		containerWidth = Math.round(this.container.getWidth());
		
		msg = "onDataChanged{containerW=" + containerWidth + " ,width=" + this.getWidth() + " ,scrollX=" + scrollX + "}";
		int start = 0;
		if(this.snapEnabled)
		{
			// When the data fits within the pool, the old position is kept, shifted by the last
			// item's width if new actors were created.
			if(dataSize < this.maxItems)
			{
				if(newObjectCount > 0 && dataSize > 1)
				{
					scrollX += actualSizes.get(dataSize - 1);
				}
				this.setScrollX(scrollX);
			}
			else
			{
				// Past the end, scrollX is clamped to containerWidth - 1 minus the view width; any
				// other positive position is moved one view width further.
				if(this.getWidth() + scrollX > containerWidth - 1)
				{
					scrollX = (containerWidth - 1) - this.getWidth();
				}
				else if(scrollX > 0)
				{
					scrollX += this.getWidth();
				}
				msg = "onDataChanged{scrollX=" + scrollX + "}";
				this.setScrollX(scrollX);
				
				// find the first item that reaches the scroll position
		        for (float currentPos = headerHeight; start <= dataSize; currentPos += actualSizes.get(start) + separatorHeight, start++)
		        {
		            if ((currentPos + actualSizes.get(start) + separatorHeight) >= scrollX)
		            {
		                  break;
		            }
		        }
			}	
		}
		else
		{
			// Without snapping, every rebuild returns to the left edge.
			this.setScrollX(0);
		}
		
		// Steps back one item, then pulls start back so a full pool fits before the data ends: 25
		// items, pool 10, start 20 becomes 19, then 15.
		if(start > 0)
		{
			start -= 1;
			if((dataSize - start) < this.maxItems)
			{
				start = dataSize - this.maxItems;
			}
			start = Math.max(start, 0);
		}
		
		msg = "onDataChanged{start=" + start + "}";
		// Left edge of item start: the header plus the widths and separators of all earlier items.
		float right = headerHeight;
		for(int i = 0; i < start; i++)
		{
			right += actualSizes.get(i) + separatorHeight;
		}
        
		if(this.container.hasHeader)
		{
			this.container.separators.get(0).setBounds(0, 0, headerHeight, this.container.getHeight());
		}
		
		if(this.container.hasFooter)
		{
			this.container.separators.peek().setBounds(containerWidth - footerHeight, 0, footerHeight, this.container.getHeight());
		}
        
		int sep = 1;
        for(int i = 0; i < this.recycled.size; i++)
        {
        	if(start + i < dataSize)
        	{
        		// No separator is used once sep reaches the last entry, which belongs to the
        		// footer.
        		Image separator = sep < this.container.separators.size - 1 ? this.container.separators.get(sep) : null;
        		// Binds pool slot i to data index start + i, vertically centered, so children stay
        		// in data order.
        		final Actor itemView = this.adapter.getView(start + i, this.recycled.get(i));
        		itemView.setPosition(right, (this.container.getHeight() - itemView.getHeight()) * 0.5f);
    			this.container.addActor(itemView);
    			if(this.container.hasSeparators && separator != null) separator.setBounds(right + actualSizes.get(start + i), 0, separatorHeight, this.container.getHeight());
    			right += actualSizes.get(start + i) + separatorHeight;
    			sep += 1;
        	}
        }
        // range of data indices currently bound to item views
        if(start == 0)
        {
        	this.topIndex = 0;
        	this.bottomIndex = this.maxItems - 1;
        }
        else
        {
        	this.topIndex = start;
        	// The window ends maxItems-1 after topIndex, capped at the larger of dataSize and
        	// maxItems, minus one.
        	this.bottomIndex = Math.min(Math.max(this.maxItems, dataSize) - 1, this.topIndex + this.maxItems - 1);
        	if((this.bottomIndex - this.topIndex) < this.maxItems - 1)
        	{
        		this.topIndex = Math.max(0, this.bottomIndex - this.maxItems - 1);
        	}
        }
        msg = "onDataChanged{topIndex=" + this.topIndex +" ,bottomIndex=" + this.bottomIndex + "}";
        
        // Scroll limits are recomputed only after the container has its final width and children.
        this.updateScrollBounds();
	}

	@Override
	protected void onScrolled(float amount, float scrollX)
	{
		super.onScrolled(amount, scrollX);
		if(this.container != null && this.adapter != null && this.adapter.getCount() != 0)
		{
			// dynamically recycle  views for big scrollable lists
			final Array<Actor> children = this.container.getChildren();
			// Recycling runs only when every pool slot is a child and there is more data than
			// slots.
			if(children.size == this.maxItems && this.adapter.getCount() > this.maxItems)
			{
				// Rebinds the edge children to the current range so their positions and widths can
				// be read.
				final Actor firstChild = this.adapter.getView(this.topIndex, children.get(0));
				final Actor lastChild = this.adapter.getView(this.bottomIndex, children.peek());
				
				final int separatorHeight = this.container.hasSeparators ? this.style.spacing : 0;
				// Direction 1 once scrollX passes the first child's right edge plus separator and
				// one pixel; direction 2 once it drops below the last child's x minus the view
				// width, separator and one pixel.
				int direction =	scrollX > firstChild.getX() + Math.max(this.minItemSize, firstChild.getWidth()) + separatorHeight + 1 ? 1 :	// 1 : swipe left, render next
				scrollX < lastChild.getX() - this.getWidth() - separatorHeight - 1 ? 2 : 0;				// 2 : swipe right, render prev
				
				if(direction == 1 && this.bottomIndex < this.adapter.getCount() - 1)
				{
					// Reuses the first child for the next index after the window, places it after
					// the last child and bubbles it to the end of the child order.
					final Actor nextChild = this.adapter.getView(this.bottomIndex + 1, children.get(0));
					final float nextPos = Math.max(this.minItemSize, lastChild.getWidth()) + lastChild.getX() + separatorHeight;
					nextChild.setX(nextPos);
					for(int i = 0; i < children.size - 1; i++)
					{
						children.swap(i, i + 1);
					}
					this.bottomIndex++;
					this.topIndex++;
					if(this.container.hasSeparators)
					{
						// The first item's separator moves into the gap before the new child and
						// is rotated to the last item slot, just before the footer entry.
						this.container.separators.get(1).setX(nextPos - separatorHeight);
						for(int i = 1; i < (this.container.separators.size - 2); i++)
						{
							this.container.separators.swap(i, i + 1);
						}
					}
				}
				else if(direction == 2 && this.topIndex > 0)
				{
					// Mirror of the forward case: the last child takes the index before the window
					// and is moved to the front of the child order.
					final Actor prevChild = this.adapter.getView(this.topIndex - 1, children.peek());
					final float width = Math.max(this.minItemSize, prevChild.getWidth());
					final float prevPos = firstChild.getX() - width - separatorHeight;
					prevChild.setX(prevPos);
					for(int i = children.size - 1; i > 0; i--)
					{
						children.swap(i, i - 1);
					}
					this.topIndex--;
					this.bottomIndex--;
					if(this.container.hasSeparators)
					{
						// The separator before the footer entry moves to the right of the new
						// first child and is rotated into entry 1.
						this.container.separators.get(this.container.separators.size - 2).setX(prevPos + width);
						for(int i = this.container.separators.size - 2; i > 1; i--)
						{
							this.container.separators.swap(i, i - 1);
						}
					}
				}
			}
			if(this.nextButton != null)
			{
				// The next button hides at the right limit and the previous button at zero.
				if(scrollX >= this.maxScrollX)
				{
					this.nextButton.setVisible(false);
				}
				else
				{
					this.nextButton.setVisible(true);
				}
			}
			if(this.prevButton != null)
			{
				if(scrollX <= 0)
				{
					this.prevButton.setVisible(false);
				}
				else
				{
					this.prevButton.setVisible(true);
				}
			}
		}
	}

	public void setItemListener(ActorGestureListener listener)
	{
		this.itemListener = listener;
	}

	public void setAdapter(ItemAdapterBase adapter2)
	{
		// Stops listening to the old adapter before switching, so its later notifications no
		// longer rebuild this list.
		if(this.adapter != null) this.adapter.removeObserver(this);
		this.adapter = adapter2;
		if(this.adapter == null)
		{
			this.container.clearChildren();
		}else{
			this.adapter.addObserver(this);
			// Notifies every observer of the new adapter, so other lists sharing it rebuild as
			// well.
			this.adapter.notifyObservers();
		}
	}
	
	public ItemAdapterBase getAdapter()
	{
		return this.adapter;
	}

	@Override
	public void refresh()
	{
		// Jumps to the current right limit before rebuilding, so the snap path clamps toward the
		// end of the list.
		this.setScrollX(this.maxScrollX);
		this.onDataChanged();
	}
	
	public void showEdgeIndicators()
	{
		// All three edge elements are enabled together and the list is rebuilt so their spacing
		// enters the width.
		this.container.hasHeader = true;
		this.container.hasSeparators = true;
		this.container.hasFooter = true;
		if(this.adapter != null)
		{
			this.adapter.notifyObservers();
		}
	}

	@Override
	protected void sizeChanged()
	{
		super.sizeChanged();
		if(this.container != null)
		{
			// The container height follows the view height, so items and separators are centered
			// and sized over it.
			this.container.setHeight(this.getHeight());
		}
	}
}
