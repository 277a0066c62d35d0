package vn.quaratra.tournament.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.cuocchaua.League;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class LeagueListAdapter extends ItemAdapterBase {
	private Array<League> leagues;
	
	private int selectedLeagueId;
	private int currentLeagueId;
	
	/**
	 * A non-null convertedView is reused. The first status flag marks the selected league and the
	 * second marks the current one.
	 */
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
		row.setStatus(league.getLeagueId() == selectedLeagueId, league.getLeagueId() == currentLeagueId);		
		return row;
	}
	
	/**
	 * Linear scan that returns null when no league has the selected id, including when the list is
	 * empty.
	 */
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
