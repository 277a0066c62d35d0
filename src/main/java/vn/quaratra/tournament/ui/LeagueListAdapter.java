/*
 * Supplies the rows of the league list: each index maps to a League drawn in a reused or new
 * LeagueRow, flagged by whether it is the selected and the current league. Selection is kept as an
 * id, so it survives a new list; getSelectedLeague finds it by a linear search and returns null
 * when no league has that id.
 */
package vn.quaratra.tournament.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.cuocchaua.League;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class LeagueListAdapter extends ItemAdapterBase {
	private Array<League> leagues;
	
	private int selectedLeagueId;
	private int currentLeagueId;
	
	public LeagueListAdapter() {
		leagues = new Array<League>();
	}

	/**
	 * The current round is selected unless the selected one is still in the list.
	 */
	public final void setLeagues(Array<League> leagues, int currentLeagueId) {
		this.leagues = leagues;
		this.currentLeagueId = currentLeagueId;
		if (getSelectedLeague() == null) {
			selectedLeagueId = currentLeagueId;
		}
	}

	public final void select(int leagueId) {
		selectedLeagueId = leagueId;
	}

	@Override
	public final Actor getView(int index, Actor convertedView) {
		LeagueRow row;
		if (convertedView == null) {
			row = new LeagueRow();
		} else {
			row = (LeagueRow) convertedView;
		}
		League league = leagues.get(index);
		row.setLeague(league);
		// The first flag is the selection, the second the current round; setStatus applies the
		// first one last, so its background and red label win when both hold.
		row.setStatus(league.getLeagueId() == selectedLeagueId, league.getLeagueId() == currentLeagueId);		
		return row;
	}
	
	public final League getSelectedLeague() {
		for (League league : leagues) {
			if (league.getLeagueId() == selectedLeagueId) {
				return league;
			}
		}
		return null;
	}

	@Override
	public final int getCount() {
		return leagues.size;
	}
}
