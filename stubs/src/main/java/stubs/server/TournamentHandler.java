// Stand-in for the game server: the hidden-chess tournament (Cờ úp, game 30) of the client's
// tournament.ui.TournamentScreen, in the JSON commands it sends: GET_HIDDEN_CHESS_INFO (the player
// who opens the tournament enters it; the answer holds the current round's name and the time left
// to its draw), GET_HIDDEN_CHESS_LEAGUE_LIST {currentRound, leagueList} (the rounds),
// GET_HIDDEN_CHESS_MATCH_LIST {leagueId} (the round's matches: the players paired in the order
// they entered, the last one alone until another enters) and FIND_HIDDEN_CHESS_MATCH {id,
// leagueId} (the match of the player whose nick or id it names; a player who finds his own match
// once both players are drawn is seated at its table, a table of game 30 that the Cờ úp rules of
// Games.rules run). The draw of the round is made when the server starts.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.cuocchaua.MatchList;
import iwin.vn.json.message.tournament.FindMatch;
import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class TournamentHandler {
	/** The round being played: the only one drawn so far. */
	static final int ROUND = 1;
	/** The bet of a tournament table. */
	static final int STAKE = 1000;

	private final long drawTime = System.currentTimeMillis();
	private final List<Account> entrants = new ArrayList<Account>();
	/** The table of each match that has one, by match id. */
	private final Map<Integer, Table> tables = new HashMap<Integer, Table>();

	/** The fields of the client's cuocchaua.MatchList this answers with. */
	static final class MatchListData {
		public List<WorldCupBetHandler.MatchData> matchList = new ArrayList<WorldCupBetHandler.MatchData>();
		public String info;
		public long countDownTime;
		public int leagueId;
	}

	private static String roundName(Session session, int round) {
		return ("en".equals(session.lang) ? "Round " : "Vòng ") + round;
	}

	private static WorldCupBetHandler.TeamData team(Account account) {
		WorldCupBetHandler.TeamData t = new WorldCupBetHandler.TeamData();
		t.id = account.id;
		t.name = account.nick;
		t.imgLink = "";
		return t;
	}

	/** The matches of a round: entrants 1 and 2 play match 1, 3 and 4 match 2, and so on. */
	private List<WorldCupBetHandler.MatchData> matches(int leagueId) {
		List<WorldCupBetHandler.MatchData> list = new ArrayList<WorldCupBetHandler.MatchData>();
		if (leagueId != ROUND) {
			return list;
		}
		for (int i = 0; i < entrants.size(); i += 2) {
			WorldCupBetHandler.MatchData m = new WorldCupBetHandler.MatchData();
			m.id = i / 2 + 1;
			m.leagueId = ROUND;
			m.owner = team(entrants.get(i));
			m.visitor = i + 1 < entrants.size() ? team(entrants.get(i + 1)) : null;
			Table t = tables.get(m.id);
			m.matchStatus = t != null && t.playing ? 1 : 0;
			list.add(m);
		}
		return list;
	}

	private static boolean plays(WorldCupBetHandler.MatchData m, Account account) {
		return m.owner.id == account.id || m.visitor != null && m.visitor.id == account.id;
	}

	/** True when the request is one of the tournament's. */
	boolean handle(GameServer server, Session session, JsonCodec.Request request) throws IOException {
		switch (request.command) {
		case GET_HIDDEN_CHESS_INFO: {
			if (!entrants.contains(session.account)) {
				entrants.add(session.account);
			}
			MatchListData info = new MatchListData();
			info.info = roundName(session, ROUND);
			info.countDownTime = Math.max(0, drawTime - System.currentTimeMillis());
			info.leagueId = ROUND;
			session.send(server.json.message(IWINCommand.GET_HIDDEN_CHESS_INFO, info));
			return true;
		}
		case GET_HIDDEN_CHESS_LEAGUE_LIST: {
			WorldCupBetHandler.LeagueListData list = new WorldCupBetHandler.LeagueListData();
			list.currentRound = ROUND;
			WorldCupBetHandler.LeagueData round = new WorldCupBetHandler.LeagueData();
			round.leagueId = ROUND;
			round.name = roundName(session, ROUND);
			round.imgUrl = "";
			list.leagueList.add(round);
			session.send(server.json.message(IWINCommand.GET_HIDDEN_CHESS_LEAGUE_LIST, list));
			return true;
		}
		case GET_HIDDEN_CHESS_MATCH_LIST: {
			MatchList asked = request.data(MatchList.class);
			MatchListData list = new MatchListData();
			list.leagueId = asked == null ? ROUND : asked.leagueId;
			list.matchList.addAll(matches(list.leagueId));
			session.send(server.json.message(IWINCommand.GET_HIDDEN_CHESS_MATCH_LIST, list));
			return true;
		}
		case FIND_HIDDEN_CHESS_MATCH:
			find(server, session, request.data(FindMatch.class));
			return true;
		default:
			return false;
		}
	}

	private void find(GameServer server, Session session, FindMatch asked) throws IOException {
		MatchListData found = new MatchListData();
		found.leagueId = asked == null || asked.leagueId == null ? ROUND : asked.leagueId;
		WorldCupBetHandler.MatchData match = null;
		for (WorldCupBetHandler.MatchData m : matches(found.leagueId)) {
			for (WorldCupBetHandler.TeamData player : new WorldCupBetHandler.TeamData[] { m.owner, m.visitor }) {
				if (player != null && asked != null && asked.id != null
						&& (asked.id.trim().equalsIgnoreCase(player.name) || asked.id.trim().equals(String.valueOf(player.id)))) {
					match = m;
				}
			}
		}
		if (match == null) {
			session.send(server.json.message(IWINCommand.FIND_HIDDEN_CHESS_MATCH, found));
			session.send(Wire.text(10, Texts.get(session, "no_tournament_match")));
			return;
		}
		found.matchList.add(match);
		session.send(server.json.message(IWINCommand.FIND_HIDDEN_CHESS_MATCH, found));
		if (match.visitor != null && plays(match, session.account)) {
			seat(server, session, match.id);
		}
	}

	/**
	 * The first of the two players opens the match's table (reply 2202), the other joins it (reply
	 * 1900), through the server's own table requests; the match starts once both are seated (the
	 * client takes no ready or start at a tournament table).
	 */
	private void seat(GameServer server, Session session, int matchId) throws IOException {
		session.gameId = GameType.GAMEID_GIAI_DAU_CO_UP.getId();
		Table t = tables.get(matchId);
		if (t != null && t.count() > 0) {
			Message join = new Message(1900);
			join.writeByte2(t.room);
			join.writeByte2(t.board);
			join.writeString(t.password);
			server.tables.join(session, 1900, new Message(join.toBytes()));
			if (t.count() == 2 && !t.playing) {
				t.rules.start(t);
			}
			return;
		}
		Table before = session.table;
		Message create = new Message(2702);
		create.writeInt2(0);
		create.writeInt2(STAKE);
		create.writeByte2(Games.seats(session.gameId));
		create.writeString("");
		server.tables.create(session, new Message(create.toBytes()));
		if (session.table != null && session.table != before) {
			tables.put(matchId, session.table);
		}
	}
}
