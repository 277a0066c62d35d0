/*
 * Sends GET_MY_MATCH_LIST with a MyMatchList whose only set field is the page index;
 * WorldCupBetScreen.updateMyMatches treats page 0 as a full replacement.
 */
package vn.quaratra.cuocchaua.ui;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.cuocchaua.MyMatchList;

import vn.quaratra.network.GlobalService;

/** Request my matches from server. */
public final class MyMatchRequest
{
	public static void requestMyMatches(int pageIndx)
	{
		MyMatchList myMatchList = new MyMatchList();
		myMatchList.indexPage = pageIndx;
		JsonMessage refreshMatchList = new JsonMessage(IWINCommand.GET_MY_MATCH_LIST, myMatchList);
		GlobalService.sendJsonRequest(refreshMatchList.toJson());
	}
}
