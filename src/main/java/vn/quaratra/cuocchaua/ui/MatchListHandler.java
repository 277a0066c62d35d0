/*
 * Receives league, match and MyMatch lists from the server. Each static update method acts only
 * while the screen manager's reward screen is the current screen. It copies the non-null entries
 * into a libGDX Array and hands that Array to the screen. getInstance creates one shared instance
 * on first call.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.cuocchaua.League;
import iwin.vn.json.message.cuocchaua.LeagueList;
import iwin.vn.json.message.cuocchaua.Match;
import iwin.vn.json.message.cuocchaua.MatchList;
import iwin.vn.json.message.cuocchaua.MyMatch;
import iwin.vn.json.message.cuocchaua.MyMatchList;

import vn.lanbevan.iwin.GameController;
import vn.me.util.date.StringUtils;

/** Receives data from the back-end. */
public final class MatchListHandler
{
	/** The single instance of this class. */
	private static MatchListHandler instance;

	public static MatchListHandler getInstance()
	{
		if (instance == null) {
			instance = new MatchListHandler();
		}
		return instance;
	}

	public static void updateLeagues(LeagueList leagueList)
	{
		Object currentScreen = GameController.serviceHub.getCurrentScreen();
		// Replies that arrive while another screen is shown are dropped, not queued.
		if (currentScreen == GameController.screenManager.rewardScreen) {
			Array<League> leagues = new Array<League>();
			// A null message or list still passes an empty Array to the screen.
			if (leagueList != null) {
				if (leagueList.getLeagueList() != null
						&& leagueList.getLeagueList().size() > 0) {
					for (League league : leagueList.getLeagueList()) {
						if (league != null)
							leagues.add(league);
					}
				}
			}

			GameController.screenManager.rewardScreen.updateLeagues(leagues);
		}
	}

	public static void updateMatches(MatchList matchList)
	{
		Object currentScreen = GameController.serviceHub.getCurrentScreen();
		if (currentScreen == GameController.screenManager.rewardScreen) {
			Array<Match> matches = new Array<Match>();
			if (matchList != null) {
				if (matchList.getMatchList() != null
						&& matchList.getMatchList().size() > 0) {
					for (Match match : matchList.getMatchList()) {
						if (match != null)
							matches.add(match);
					}
				}
			}

			GameController.screenManager.rewardScreen.updateMatches(matches);
		}
	}

	public static void updateMyMatches(MyMatchList myMatchList)
	{
		Object currentScreen = GameController.serviceHub.getCurrentScreen();
		if (currentScreen == GameController.screenManager.rewardScreen) {
			Array<MyMatch> matches = new Array<MyMatch>();
			// Page index and total stay 0 when the message is null. A message with an empty list
			// still supplies both, e.g. page 2 of 4 with no entries still reports 2 and 4.
			int indexPage = 0;
			int totalPages = 0;
			if (myMatchList != null) {
				indexPage = myMatchList.indexPage;
				totalPages = myMatchList.totalPages;

				if (StringUtils.isEmpty(myMatchList.matchList) == false) {
					for (MyMatch match : myMatchList.matchList) {
						if (match != null) {
							matches.add(match);
						}
					}
				}
			}

			GameController.screenManager.rewardScreen.updateMyMatches(indexPage, totalPages, matches);
		}
	}
}
