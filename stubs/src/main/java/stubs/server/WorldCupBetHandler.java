// Stand-in for the game server: the football betting of the client's cuocchaua.ui.WorldCupBetScreen
// (game 26), in the JSON commands it sends: GET_TICKET_PRICE {price}, GET_LEAGUE_LIST
// {currentRound, leagueList}, GET_MATCH_LIST {matchList} (the matches open for bets and the ones
// played), BET_TEAM {matchID, teamID, tickets} (each ticket costs the price; the answer tells
// isSucceed and a message), GET_MY_MATCH_LIST {indexPage} (the player's bets, a page at a time) and
// GET_WIN {myMatchID} (a winning bet pays its tickets times the price times one plus the team's
// rate). The schedule is made when the server starts: a match kicks off at its time and its score
// is drawn then.
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import iwin.vn.json.message.IWINCommand;

final class WorldCupBetHandler {
	static final long TICKET_PRICE = 1000;
	static final int PAGE = 10;
	static final long HOUR = 3600000L;

	private static final String[] LEAGUES = { "World Cup", "Euro" };
	private static final String[][] TEAMS = { { "Brazil", "Germany", "Argentina", "France", "Spain", "Italy" },
			{ "England", "Portugal", "Netherlands", "Belgium", "Croatia", "Denmark" } };

	private final Random random = new Random();
	private final List<MatchData> matches = new ArrayList<MatchData>();
	private final List<Bet> bets = new ArrayList<Bet>();

	// The reply classes set their values after construction: the JSON writer leaves out a field
	// equal to its value in a new instance.

	/** The fields of the client's cuocchaua.Team; no picture link (empty). */
	static final class TeamData {
		public Integer id;
		public String name;
		public String imgLink;
	}

	/** The fields of the client's cuocchaua.League; no logo link (empty). */
	static final class LeagueData {
		public Integer leagueId;
		public String imgUrl;
		public String name;
	}

	/** The fields of the client's cuocchaua.Match; matchStatus 1 = played, winTeamID 0 = a draw. */
	static final class MatchData {
		public int id;
		public TeamData owner;
		public TeamData visitor;
		public int ownerGoals;
		public int visitorGoals;
		public int ownerTickets;
		public int visitorTickets;
		public Long time;
		public Long downTime;
		public Float ownerRate;
		public Float visitorRate;
		public int winTeamID;
		public int matchStatus;
		public int leagueId;
	}

	/** One bet of a player, as the client's cuocchaua.MyMatch. */
	static final class Bet {
		public Integer id;
		public Integer myTeamID;
		public Integer myTickets;
		public Long time;
		public Long winMoney;
		public Long totalBetMoney;
		public Boolean canGetWin;
		public MatchData match;
		transient int accountId;
		transient boolean paid;
	}

	static final class LeagueListData {
		public int currentRound;
		public List<LeagueData> leagueList = new ArrayList<LeagueData>();
	}

	static final class MatchListData {
		public List<MatchData> matchList = new ArrayList<MatchData>();
		public int leagueId = -1;
	}

	static final class MyMatchListData {
		public int indexPage;
		public int totalPages;
		public List<Bet> matchList = new ArrayList<Bet>();
	}

	static final class BetRequest {
		public Integer matchID;
		public Integer teamID;
		public Integer tickets;
	}

	static final class BetReply {
		public Integer matchID;
		public Integer teamID;
		public Integer tickets;
		public Boolean isSucceed;
		public String message;
	}

	static final class WinData {
		public Integer myMatchID;
		public Long money;
	}

	static final class PriceData {
		public Long price;
	}

	WorldCupBetHandler() {
		long now = System.currentTimeMillis();
		int teamId = 1;
		for (int league = 0; league < LEAGUES.length; league++) {
			String[] names = TEAMS[league];
			for (int i = 0; i + 1 < names.length; i += 2) {
				MatchData m = new MatchData();
				m.id = matches.size() + 1;
				m.leagueId = league + 1;
				m.owner = team(teamId++, names[i]);
				m.visitor = team(teamId++, names[i + 1]);
				// the first match of each league has been played; the others kick off hours from now
				m.time = now + (i == 0 ? -2 * HOUR : (i / 2) * 24 * HOUR);
				m.ownerRate = 0.5f + random.nextInt(10) / 10f;
				m.visitorRate = 0.5f + random.nextInt(10) / 10f;
				matches.add(m);
			}
		}
	}

	private static TeamData team(int id, String name) {
		TeamData t = new TeamData();
		t.id = id;
		t.name = name;
		t.imgLink = "";
		return t;
	}

	/** A match whose kick-off has passed gets its score, once; downTime is the time left to kick-off. */
	private void update(long now) {
		for (MatchData m : matches) {
			m.downTime = Math.max(0, m.time - now);
			if (m.matchStatus != 1 && m.time <= now) {
				m.matchStatus = 1;
				m.ownerGoals = random.nextInt(4);
				m.visitorGoals = random.nextInt(4);
				m.winTeamID = m.ownerGoals > m.visitorGoals ? m.owner.id : m.visitorGoals > m.ownerGoals ? m.visitor.id : 0;
			}
		}
		for (Bet b : bets) {
			if (b.match.matchStatus == 1 && !b.paid) {
				b.winMoney = winnings(b);
				b.canGetWin = b.winMoney > 0;
			}
		}
	}

	/** A bet on the winner pays its stake times one plus that team's rate; a draw gives the stake back. */
	static long winnings(Bet b) {
		MatchData m = b.match;
		if (m.matchStatus != 1) {
			return 0;
		}
		if (m.winTeamID == 0) {
			return b.totalBetMoney;
		}
		if (m.winTeamID != b.myTeamID) {
			return 0;
		}
		float rate = b.myTeamID.equals(m.owner.id) ? m.ownerRate : m.visitorRate;
		return (long) (b.totalBetMoney * (1 + rate));
	}

	private MatchData match(Integer id) {
		for (MatchData m : matches) {
			if (id != null && m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** True when the request is one of this feature's. */
	boolean handle(GameServer server, Session session, JsonCodec.Request request) {
		update(System.currentTimeMillis());
		switch (request.command) {
		case GET_TICKET_PRICE:
			PriceData price = new PriceData();
			price.price = TICKET_PRICE;
			session.send(server.json.message(IWINCommand.GET_TICKET_PRICE, price));
			return true;
		case GET_LEAGUE_LIST: {
			LeagueListData list = new LeagueListData();
			list.currentRound = 1;
			for (int i = 0; i < LEAGUES.length; i++) {
				LeagueData l = new LeagueData();
				l.leagueId = i + 1;
				l.name = LEAGUES[i];
				l.imgUrl = "";
				list.leagueList.add(l);
			}
			session.send(server.json.message(IWINCommand.GET_LEAGUE_LIST, list));
			return true;
		}
		case GET_MATCH_LIST: {
			MatchListData list = new MatchListData();
			list.matchList.addAll(matches);
			session.send(server.json.message(IWINCommand.GET_MATCH_LIST, list));
			return true;
		}
		case BET_TEAM:
			bet(server, session, request.data(BetRequest.class));
			return true;
		case GET_MY_MATCH_LIST: {
			MyMatchListData asked = request.data(MyMatchListData.class);
			MyMatchListData page = new MyMatchListData();
			List<Bet> mine = new ArrayList<Bet>();
			for (int i = bets.size() - 1; i >= 0; i--) {
				if (bets.get(i).accountId == session.account.id) {
					mine.add(bets.get(i));
				}
			}
			page.indexPage = asked == null ? 0 : Math.max(0, asked.indexPage);
			page.totalPages = (mine.size() + PAGE - 1) / PAGE;
			for (int i = page.indexPage * PAGE; i < Math.min(mine.size(), (page.indexPage + 1) * PAGE); i++) {
				page.matchList.add(mine.get(i));
			}
			session.send(server.json.message(IWINCommand.GET_MY_MATCH_LIST, page));
			return true;
		}
		case GET_WIN: {
			WinData asked = request.data(WinData.class);
			WinData reply = new WinData();
			reply.myMatchID = asked == null ? null : asked.myMatchID;
			reply.money = 0L;
			for (Bet b : bets) {
				if (b.id.equals(reply.myMatchID) && b.accountId == session.account.id && Boolean.TRUE.equals(b.canGetWin)) {
					b.paid = true;
					b.canGetWin = false;
					session.account.money += b.winMoney;
					session.send(ExchangeHandler.money(b.winMoney.intValue(), ""));
					reply.money = b.winMoney;
				}
			}
			if (reply.money == 0) {
				session.send(Wire.text(10, Texts.get(session, "nothing_to_claim")));
			}
			session.send(server.json.message(IWINCommand.GET_WIN, reply));
			return true;
		}
		default:
			return false;
		}
	}

	/** BET_TEAM: tickets on a team of a match not yet kicked off, paid from the player's money. */
	private void bet(GameServer server, Session session, BetRequest asked) {
		BetReply reply = new BetReply();
		reply.isSucceed = false;
		MatchData m = asked == null ? null : match(asked.matchID);
		int tickets = asked == null || asked.tickets == null ? 0 : asked.tickets;
		long cost = tickets * TICKET_PRICE;
		if (asked != null) {
			reply.matchID = asked.matchID;
			reply.teamID = asked.teamID;
			reply.tickets = asked.tickets;
		}
		if (m == null || m.matchStatus == 1
				|| (!m.owner.id.equals(asked.teamID) && !m.visitor.id.equals(asked.teamID))) {
			reply.message = Texts.get(session, "no_such_match");
		} else if (tickets <= 0) {
			reply.message = Texts.get(session, "no_tickets");
		} else if (cost > session.account.money) {
			reply.message = Texts.get(session, "no_money");
		} else {
			session.account.money -= cost;
			session.send(ExchangeHandler.money((int) -cost, ""));
			if (m.owner.id.equals(asked.teamID)) {
				m.ownerTickets += tickets;
			} else {
				m.visitorTickets += tickets;
			}
			Bet b = new Bet();
			b.id = bets.size() + 1;
			b.accountId = session.account.id;
			b.myTeamID = asked.teamID;
			b.myTickets = tickets;
			b.time = System.currentTimeMillis();
			b.totalBetMoney = cost;
			b.winMoney = 0L;
			b.canGetWin = false;
			b.match = m;
			bets.add(b);
			reply.isSucceed = true;
			reply.message = Texts.get(session, "bet_done");
		}
		session.send(server.json.message(IWINCommand.BET_TEAM, reply));
	}
}
