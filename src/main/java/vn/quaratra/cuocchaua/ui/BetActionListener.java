/*
 * Turns the ticket count picked in the bet dialog into a BET_TEAM request. A positive count shows
 * loading, closes the dialog and sends a BetMatch with the screen's selectedMatch and selectedTeam
 * ids, which openBetDialog must have set first. A zero or negative count sends nothing and leaves
 * the dialog open.
 */
package vn.quaratra.cuocchaua.ui;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.cuocchaua.BetMatch;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

/**
 * Places a bet with the number of tickets chosen in the bet dialog.
 */
final class BetActionListener implements ActionCallback
{
	final WorldCupBetScreen screen;

	/** The selected amount. */
	private int selectedAmount;

	BetActionListener(WorldCupBetScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object o)
	{
		// The dialog passes the count as an Integer, and unboxing a null would throw.
		selectedAmount = (Integer)o;
		String messageString = "actionBuyStock: " + selectedAmount;
		if (selectedAmount > 0) {
			DialogUtils.showLoading();
			screen.betDialog.remove();

			int MatchID = screen.selectedMatch.getId();
			int TeamID = screen.selectedTeam.getId();
			int tickets = selectedAmount;

			BetMatch betMatch = new BetMatch();
			betMatch.setMatchID(MatchID);
			betMatch.setTeamID(TeamID);
			betMatch.setTickets(tickets);
			JsonMessage betTeamJson = new JsonMessage(IWINCommand.BET_TEAM, betMatch);

			GlobalService.sendJsonRequest(betTeamJson.toJson());
		}
	}
}
