/*
 * Refresh callback for the paged MyMatch list: a top pull reloads page 0, and a bottom pull asks
 * for the next page.
 */
package vn.quaratra.cuocchaua.ui;

import vn.quaratra.screens.ui.list.PullRefresh.RefreshCallback;

/** Paging in the my matches view. */
final class MatchPagingListener implements RefreshCallback
{
	final WorldCupBetScreen screen;

	MatchPagingListener(WorldCupBetScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void onRefresh()
	{
		MyMatchRequest.requestMyMatches(0);
	}

	@Override
	public final void onLoadMore()
	{
		int pageIndx = -1;
		MyMatchListAdapter matches = screen.matchesAdapter;
		// ownerCount is the current page and visitorCount the total, so 2 of 5 requests page 3,
		// while 4 of 5 sends nothing.
		if (matches.ownerCount + 1 < matches.visitorCount)
			pageIndx = matches.ownerCount + 1;

		if (pageIndx != -1) {
			MyMatchRequest.requestMyMatches(pageIndx);
		}
		else {
			if (screen.allMatchesView.canLoadMore())
				screen.allMatchesView.resetPosition();
		}
	}
}
