/*
 * Keeps every received match plus a copy filtered by league, and feeds the filtered copy to a list
 * widget as recycled MatchView rows. The filter reads LeagueListAdapter.selectedLeagueId, where -1
 * keeps every match. setMatches loads and filters without notifying anyone, while applyFilter
 * refilters and then notifies observers so the list redraws.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.cuocchaua.Match;

import vn.quaratra.screens.ui.list.ItemAdapterBase;

public final class MatchListAdapter
extends ItemAdapterBase {
    /**
     * Holds every match given to setMatches. filteredMatches is a subset of it in the same order.
     */
    private Array<Match> allMatches;
    private Array<Match> filteredMatches;

    public MatchListAdapter() {
        this.allMatches = new Array<>();
        this.filteredMatches = new Array<>();
    }

    @Override
    public final Actor getView(int position, Actor actor) {
        MatchView matchView;
        // A null actor means there is no row to recycle. Otherwise the passed row is rebound, so
        // one MatchView shows different matches over time.
        if (actor == null) {
            matchView = new MatchView();
        } else {
            matchView = (MatchView)actor;
        }
        matchView.bindMatch(this.filteredMatches.get(position));
        return matchView;
    }

    public final void applyFilter() {
        this.filteredMatches.clear();
        if (LeagueListAdapter.selectedLeagueId == -1) {
            this.filteredMatches.addAll(this.allMatches);
        } else {
            for (Match match : this.allMatches) {
                if (match.getLeagueId() != LeagueListAdapter.selectedLeagueId) continue;
                this.filteredMatches.add(match);
            }
        }
        this.notifyObservers();
    }

    @SuppressWarnings("unchecked")
    public final void setMatches(Array<?> array) {
        this.allMatches.clear();
        this.filteredMatches.clear();
        // Only the first element's type is checked. A null, empty or non-Match array leaves both
        // lists empty.
        if (array != null && array.size > 0 && array.first() instanceof Match) {
            this.allMatches.addAll((Array<? extends Match>)array);
            this.filteredMatches.addAll((Array<? extends Match>)array);
        }
        // Here the filter removes entries instead of rebuilding the list. For example, with league
        // 5 selected and matches in leagues 5, 3 and 5, the league-3 match is removed and two
        // remain. removeValue with identity false compares entries with equals.
        if (LeagueListAdapter.selectedLeagueId != -1) {
            for (Match match : this.allMatches) {
                if (match.getLeagueId() == LeagueListAdapter.selectedLeagueId) continue;
                this.filteredMatches.removeValue(match, false);
            }
        }
    }

    @Override
    public final int getCount() {
        return this.filteredMatches.size;
    }
}
