/*
 * Handles taps on the league list: it stores the tapped league's id as the adapter's static
 * selection, redraws the league list and reapplies the match list filter.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import iwin.vn.json.message.cuocchaua.League;

/** Selected league listener. */
final class LeagueTapListener extends ActorGestureListener
{
	final WorldCupBetScreen screen;

	/** Selected league. */
	League selectedLeague;

	LeagueTapListener(WorldCupBetScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void tap(InputEvent event, float x, float y, int count, int button)
	{
		selectedLeague = (League)event.getTarget().getUserObject();
		// The scroll offset is read before the adapter is notified and restored afterwards, so the
		// list stays where the user tapped.
		float scrollPosition = screen.matchListView.getScrollPosition();
		LeagueListAdapter.selectedLeagueId = selectedLeague.getLeagueId();
		screen.leagueAdapter.notifyObservers();
		screen.matchListView.restoreScroll(scrollPosition);
		screen.myMatchAdapter.applyFilter();
	}
}
