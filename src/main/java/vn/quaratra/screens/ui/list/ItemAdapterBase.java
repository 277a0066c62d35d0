/*
 * Adapter base that keeps a list of list hosts and tells each of them to rebuild by calling
 * onDataChanged whenever notifyObservers runs.
 */
package vn.quaratra.screens.ui.list;

import com.badlogic.gdx.utils.Array;

public abstract class ItemAdapterBase implements ItemAdapter
{
	private Array<ItemListHost> observers;
	
	public ItemAdapterBase()
	{
		this.observers = new Array<ItemListHost>();
	}

	public final void addObserver(ItemListHost observer)
	{
		// Compares by identity, so one host registered twice is still notified only once per
		// change.
		if(!this.observers.contains(observer, false))
		{
			this.observers.add(observer);
		}
	}
	
	public final void removeObserver(ItemListHost observer)
	{
		this.observers.removeValue(observer, false);
	}
	
	public final void notifyObservers()
	{
		for(ItemListHost observer : this.observers)
		{
			// Skips null slots so that a null registration cannot stop the remaining hosts from
			// being notified.
			if(observer != null)
			{
				observer.onDataChanged();
			}
		}
	}
}
