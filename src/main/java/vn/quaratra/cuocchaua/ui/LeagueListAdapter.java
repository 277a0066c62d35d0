package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.cuocchaua.League;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

/** List adapter for showing leagues. */
public final class LeagueListAdapter extends ItemAdapterBase
{
	private Array<League> leagues;

	/** Id of the selected league. */
	public static int selectedLeagueId;

	/** Construct a league list adapter. */
	public LeagueListAdapter()
	{
		leagues = new Array<League>();
		selectedLeagueId = -1;
	}

	/**
	 * Recycled views are fully rebound, so no state from an earlier league remains.
	 */
	@Override
	public final Actor getView(final int position, Actor view)
	{
		LeagueItem item;
		if (view == null) {
			item = new LeagueItem();
		}
		else {
			item = (LeagueItem)view;
		}
		item.bind((League)getLeague(position));
		item.setSelected(
				((League)getLeague(position)).getLeagueId() == selectedLeagueId);
		return item;
	}

	/**
	 * Setter for leagues field.
	 * 
	 * @param newList
	 *            The new list.
	 */
	public final void setLeagues(Array<? extends Object> newList)
	{
		// Position 0 always holds a placeholder league with id -1, so the count is never below 1.
		// New items are added only when the first element is a League.
		leagues.clear();
		League league = new League();
		league.setLeagueId(-1);
		leagues.add(league);
		if (newList != null && newList.size > 0 && newList.first() instanceof League) {
			leagues.addAll((Array<League>)newList);
		}
	}

	@Override
	public final int getCount()
	{
		return leagues.size;
	}

	/** Getter for leagues field. */
	private Object getLeague(int position)
	{
		return (Object)leagues.get(position);
	}
}
