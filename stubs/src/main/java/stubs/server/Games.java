// Stand-in for the game server: what it knows of each game type (ids of the client's GameType):
// seats per table, its category in the game list, and which rules plug-in runs its tables.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import iwin.vn.json.message.game.GameList;
import vn.lanbevan.iwin.GameType;

final class Games {
	private Games() {
	}

	static boolean exists(int gameId) {
		return GameType.fromId(gameId) != GameType.NULL_TYPE;
	}

	/** Seats of a table: the client's GameController.getPlayerCount for that game. */
	static int seats(int gameId) {
		switch (GameType.fromId(gameId)) {
		case GAMEID_CARO:
		case GAMEID_CO_UP:
		case GAMEID_COVUA:
		case GAMEID_CHESS:
		case GAMEID_TETRIS:
		case GAMEID_TIENLEN_SOLO:
		case GAMEID_GIAI_DAU_CO_UP:
			return 2;
		case GAMEID_POKER_HK:
		case GAMEID_CATTE:
			return 5;
		case GAMEID_VONGQUAYTAILOC:
			return 8;
		case GAMEID_BAICAORUA:
		case GAMEID_POKER:
		case GAMEID_BAUCUA:
		case GAMEID_LIENG:
			return 6;
		default:
			return 4;
		}
	}

	/** The rules of one table of this game. */
	static GameRules rules(int gameId) {
		if (gameId == GameType.GAMEID_TIENLEN.getId() || gameId == GameType.GAMEID_TIENLEN_MB.getId() || gameId == GameType.GAMEID_TIENLEN_SOLO.getId()) {
			return new TienLenRules(gameId);
		}
		if (gameId == GameType.GAMEID_CARO.getId()) return new CaroRules();
		if (gameId == GameType.GAMEID_COVUA.getId()) return new ChessRules();
		if (gameId == GameType.GAMEID_CHESS.getId() || gameId == GameType.GAMEID_CO_UP.getId() || gameId == GameType.GAMEID_GIAI_DAU_CO_UP.getId()) return new XiangqiRules();
		if (gameId == GameType.GAMEID_XAM.getId()) return new XamRules();
		if (gameId == GameType.GAMEID_PHOM_MB.getId()) return new PhomRules();
		if (gameId == GameType.GAMEID_DOMINO.getId()) return new DominoRules();
		if (gameId == GameType.GAMEID_TETRIS.getId()) return new TetrisRules();
		if (gameId == GameType.GAMEID_BAUCUA.getId()) return new BauCuaRules();
		if (gameId == GameType.GAMEID_POKER.getId()) return new PokerRules();
		if (gameId == GameType.GAMEID_POKER_HK.getId()) return new PokerHkRules();
		if (gameId == GameType.GAMEID_LIENG.getId()) return new LiengRules();
		if (gameId == GameType.GAMEID_BINH.getId()) return new MauBinhRules();
		if (gameId == GameType.GAMEID_BAICAO.getId() || gameId == GameType.GAMEID_BAICAORUA.getId()) return new BaiCaoRules(gameId);
		if (gameId == GameType.GAMEID_BLACKJACK.getId()) return new BlackjackRules();
		if (gameId == GameType.GAMEID_CATTE.getId()) return new CatteRules();
		return new GenericRules();
	}

	private static boolean isChess(GameType type) {
		switch (type) {
		case GAMEID_CARO:
		case GAMEID_CHESS:
		case GAMEID_COVUA:
		case GAMEID_CO_UP:
			return true;
		default:
			return false;
		}
	}

	private static boolean isOther(GameType type) {
		switch (type) {
		case GAMEID_TETRIS:
		case GAMEID_BAUCUA:
		case GAMEID_WORLDCUP_COPHIEU:
		case GAMEID_WORLDCUP_CUOCCHAUA:
		case GAMEID_VONGQUAYTAILOC:
			return true;
		default:
			return false;
		}
	}

	/** The games added last to the portal (the highest ids, from Domino on): the game list's "new". */
	private static final int NEWEST_ID = GameType.GAMEID_DOMINO.getId();

	/**
	 * GET_GAME_LIST: each game in its category; "popular" holds the games ordered by players seated
	 * now, "hot" the games with a game running, "new" the newest games (their tiles' ribbon).
	 */
	static GameList list(final Tables tables) {
		GameList list = new GameList();
		list.gameTournaments = new ArrayList<Byte>();
		List<Byte> all = new ArrayList<Byte>();
		for (GameType type : GameType.values()) {
			if (type == GameType.NULL_TYPE) {
				continue;
			}
			byte id = (byte) type.getId();
			all.add(id);
			if (type == GameType.GAMEID_GIAI_DAU_CO_UP) {
				list.gameTournaments.add(id);
			} else if (isChess(type)) {
				list.gameChess.add(id);
			} else if (isOther(type)) {
				list.gameOther.add(id);
			} else {
				list.gameCard.add(id);
			}
			// the client's main screen shows only the card list (MainScreen's one tab): every game is there too
			if (!list.gameCard.contains(id)) {
				list.gameCard.add(id);
			}
			if (tables.running(id) > 0) {
				list.gameHot.add(id);
			}
			if (id >= NEWEST_ID) {
				list.gameNew.add(id);
			}
		}
		Collections.sort(all, new Comparator<Byte>() {
			@Override
			public int compare(Byte a, Byte b) {
				return tables.seated(b) - tables.seated(a);
			}
		});
		for (Byte id : all) {
			if (tables.seated(id) > 0) {
				list.gamePopular.add(id);
			}
		}
		return list;
	}
}
