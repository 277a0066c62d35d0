/*
 * Refresh callback for the match list: a top pull sends GET_MATCH_LIST without payload, and
 * load-more does nothing, which fits that list's top-only refresh mode.
 */
package vn.quaratra.cuocchaua.ui;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.list.PullRefresh.RefreshCallback;

/** Refresh match list views on request. */
final class MatchRefreshListener implements RefreshCallback
{
	final WorldCupBetScreen screen;

	MatchRefreshListener(WorldCupBetScreen screen)
	{
		this.screen = screen;
	}

    @Override
	public final void onRefresh()
    {
    	JsonMessage getMatchList = new JsonMessage(IWINCommand.GET_MATCH_LIST);
    	GlobalService.sendJsonRequest(getMatchList.toJson());
    }

	@Override
	public final void onLoadMore()
    {
    }
}
