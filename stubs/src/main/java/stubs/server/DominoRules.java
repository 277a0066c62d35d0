// Stand-in for the game server: the rules plug-in of Domino (game 27), a draw game of the 28 tiles
// 0-0..6-6 (tile id = the client's Domino index: "00","01".."06","11".."66"). Each player is dealt
// a hand and the rest is the pile; a tile joins an end of the chain showing one of its values; a
// player who cannot play draws from the pile, and passes once the pile is empty. The first hand
// emptied wins; when nobody can play the board is blocked and the lowest pip count wins. Every
// message is JSON inside id 87: the client sends 87 [R, B, str {"command":GET|FIRE|AUTO_FIRE|SKIP,
// "data":...}] (domino.table.DominoCommands) and gets 87 [str {"command":START|FIRE|GET|NEXT_TURN|
// ERROR|STOP,"data":...}] (domino.table.MessageHandler) with the client's iwin...domino data
// classes; the money moves with 52 after STOP.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.domino.DominoPlayer;
import iwin.vn.json.message.domino.ErrorObject;
import iwin.vn.json.message.domino.FireObject;
import iwin.vn.json.message.domino.GameState;
import iwin.vn.json.message.domino.GetObject;
import iwin.vn.json.message.domino.NextTurnObject;
import iwin.vn.json.message.domino.Result;
import iwin.vn.json.message.domino.Side;
import iwin.vn.json.message.domino.StartObject;
import iwin.vn.json.message.domino.StopObject;
import vn.me.net.client.Message;

final class DominoRules implements GameRules {
	static final int TILES = 28;
	/** Seconds a player has to play, to draw and to pass (shown by the client's timers). */
	static final int FIRE_SECONDS = 20;
	static final int GET_SECONDS = 10;
	static final int SKIP_SECONDS = 10;

	private final Json json = new Json(JsonWriter.OutputType.json);

	/** Per seat, the tiles of a player in the running game, or null. */
	private List<Integer>[] hands;
	private final List<Integer> pile = new ArrayList<Integer>();
	/** The deal; the system property stubs.seed makes it repeat. */
	private final java.util.Random random = GameServer.random();
	private final Chain chain = new Chain();
	private int turn = -1;
	/** Players in a row who passed with the pile empty. */
	private int passes;

	DominoRules() {
		json.setTypeName(null);
		json.setIgnoreUnknownFields(true);
	}

	/** The two values of tile id 0..27, lower first. */
	static int[] values(int tile) {
		int id = 0;
		for (int a = 0; a <= 6; a++) {
			for (int b = a; b <= 6; b++) {
				if (id++ == tile) {
					return new int[] { a, b };
				}
			}
		}
		return null;
	}

	/** The client's Domino.getPipTotal: the double blank counts 13. */
	static int pips(int tile) {
		int[] v = values(tile);
		return v[0] == 0 && v[1] == 0 ? 13 : v[0] + v[1];
	}

	/** The chain on the table: its tiles from left to right and the values open at its two ends. */
	static final class Chain {
		final List<Integer> tiles = new ArrayList<Integer>();
		int left = -1;
		int right = -1;

		boolean isEmpty() {
			return tiles.isEmpty();
		}

		/** True when the tile joins that end (any end of an empty chain). */
		boolean fits(int tile, Side side) {
			if (tiles.isEmpty()) {
				return true;
			}
			int[] v = values(tile);
			int end = side == Side.LEFT ? left : right;
			return v[0] == end || v[1] == end;
		}

		/** An end the tile joins, LEFT first, or null when it joins none. */
		Side sideFor(int tile) {
			return fits(tile, Side.LEFT) ? Side.LEFT : fits(tile, Side.RIGHT) ? Side.RIGHT : null;
		}

		/**
		 * Adds the tile at that end; it turns the matching value inward, so its other value is the
		 * new open end. The first tile leaves its lower value open on the left, as the client lays it.
		 */
		void add(int tile, Side side) {
			int[] v = values(tile);
			if (tiles.isEmpty()) {
				tiles.add(tile);
				left = v[0];
				right = v[1];
			} else if (side == Side.LEFT) {
				tiles.add(0, tile);
				left = v[0] == left ? v[1] : v[0];
			} else {
				tiles.add(tile);
				right = v[0] == right ? v[1] : v[0];
			}
		}

		/** The tile at that end, or -1. */
		int endTile(Side side) {
			return tiles.isEmpty() ? -1 : side == Side.LEFT ? tiles.get(0) : tiles.get(tiles.size() - 1);
		}

		void clear() {
			tiles.clear();
			left = -1;
			right = -1;
		}
	}

	/** The tiles of the hand that join the chain. */
	List<Integer> playable(List<Integer> hand) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int tile : hand) {
			if (chain.sideFor(tile) != null) {
				ids.add(tile);
			}
		}
		return ids;
	}

	/** What the player must do next: play, draw, or pass once the pile is empty. */
	private GameState stateOf(int seat) {
		if (!playable(hands[seat]).isEmpty()) {
			return GameState.STATE_WAITING_FIRE;
		}
		return pile.isEmpty() ? GameState.STATE_MUST_NEXT_TURN : GameState.STATE_WAITING_GET;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean start(Table table) {
		int players = table.count();
		int dealt = players == 2 ? 7 : players == 3 ? 6 : 5;
		List<Integer> deck = new ArrayList<Integer>();
		for (int i = 0; i < TILES; i++) {
			deck.add(i);
		}
		Collections.shuffle(deck, random);
		hands = new List[table.seats.length];
		chain.clear();
		pile.clear();
		passes = 0;
		int first = -1;
		int best = -1;
		for (int i = 0; i < table.seats.length; i++) {
			if (table.seats[i] == null) {
				continue;
			}
			hands[i] = new ArrayList<Integer>(deck.subList(0, dealt));
			deck.subList(0, dealt).clear();
			Collections.sort(hands[i]);
			// the highest double leads, else the hand with the highest tile
			for (int tile : hands[i]) {
				int[] v = values(tile);
				int rank = (v[0] == v[1] ? 100 : 0) + v[0] + v[1];
				if (rank > best) {
					best = rank;
					first = i;
				}
			}
		}
		pile.addAll(deck);
		turn = first;
		table.playing = true;
		for (int i = 0; i < table.seats.length; i++) {
			if (hands[i] == null) {
				continue;
			}
			StartObject start = new StartObject();
			start.cards = new ArrayList<Integer>(hands[i]);
			start.moveFirst = table.seats[first].account.id;
			start.remainCards = pile.size();
			start.time = FIRE_SECONDS;
			start.timeGet = GET_SECONDS;
			start.timeSkip = SKIP_SECONDS;
			table.seats[i].send(message(IWINCommand.START, start));
		}
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || id != 87) {
			return false;
		}
		int seat = table.seatOf(from);
		if (!table.ownBoard(message) || seat < 0 || hands[seat] == null) {
			return true;
		}
		JsonValue root;
		try {
			root = new JsonReader().parse(message.readString());
		} catch (RuntimeException e) {
			return true;
		}
		IWINCommand command = IWINCommand.fromName(root.getString("command", null));
		if (command == null) {
			return true;
		}
		if (seat != turn) {
			error(from, "not_your_turn", null);
			return true;
		}
		GameState state = stateOf(seat);
		switch (command) {
		case FIRE: {
			FireObject fire = json.readValue(FireObject.class, root.get("data"));
			fire(table, seat, fire == null ? -1 : fire.cardId, fire == null ? null : fire.joinCardId,
					fire == null ? null : fire.side);
			break;
		}
		case AUTO_FIRE: {
			List<Integer> ids = playable(hands[seat]);
			if (ids.isEmpty()) {
				error(from, state == GameState.STATE_WAITING_GET ? "must_draw" : "bad_move", state);
			} else {
				fire(table, seat, ids.get(0), null, Side.FREE);
			}
			break;
		}
		case GET:
			draw(table, seat, state);
			break;
		case SKIP:
			if (state != GameState.STATE_MUST_NEXT_TURN) {
				error(from, state == GameState.STATE_WAITING_FIRE ? "can_play" : "must_draw", state);
			} else {
				passes++;
				nextTurn(table, seat);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** FIRE {cardId, joinCardId, side}: the tile must be in the hand and join the end named (FREE: any end). */
	private void fire(Table table, int seat, int tile, Integer joinCardId, Side side) {
		Session from = table.seats[seat];
		if (!hands[seat].contains(tile)) {
			error(from, "not_in_hand", stateOf(seat));
			return;
		}
		if (side == null || side == Side.FREE || chain.isEmpty()) {
			side = chain.isEmpty() ? Side.LEFT : chain.sideFor(tile);
		}
		if (side == null || !chain.fits(tile, side)
				|| (joinCardId != null && !chain.isEmpty() && joinCardId != chain.endTile(side))) {
			error(from, "no_match", stateOf(seat));
			return;
		}
		hands[seat].remove(Integer.valueOf(tile));
		chain.add(tile, side);
		passes = 0;
		int next = hands[seat].isEmpty() ? -1 : nextSeat(seat);
		boolean blocked = next >= 0 && pile.isEmpty() && nobodyCanPlay();
		for (int i = 0; i < table.seats.length; i++) {
			if (hands[i] == null) {
				continue;
			}
			FireObject told = new FireObject();
			told.who = from.account.id;
			told.cardId = tile;
			told.side = side;
			told.joinCardId = joinCardId;
			told.nextTurn = turnFor(table, blocked || next < 0 ? -1 : next, i);
			if (blocked) {
				told.nextTurn.gameState = GameState.STATE_DEATH;
			}
			table.seats[i].send(message(IWINCommand.FIRE, told));
		}
		if (next < 0) {
			finish(table, seat, false);
		} else if (blocked) {
			finish(table, seat, true);
		} else {
			turn = next;
		}
	}

	/** GET: only a player who cannot play draws; the tile drawn is told to that player alone. */
	private void draw(Table table, int seat, GameState state) {
		Session from = table.seats[seat];
		if (state != GameState.STATE_WAITING_GET) {
			error(from, state == GameState.STATE_WAITING_FIRE ? "can_play" : "pile_empty", state);
			return;
		}
		int tile = pile.remove(pile.size() - 1);
		hands[seat].add(tile);
		GameState after = stateOf(seat);
		for (int i = 0; i < table.seats.length; i++) {
			if (hands[i] == null) {
				continue;
			}
			GetObject got = new GetObject();
			got.who = from.account.id;
			got.cardId = i == seat ? tile : -1;
			got.gameState = after;
			table.seats[i].send(message(IWINCommand.GET, got));
		}
	}

	/** The turn passes on; when every player in a row has passed with the pile empty, the board is blocked. */
	private void nextTurn(Table table, int seat) {
		int players = 0;
		for (List<Integer> hand : hands) {
			if (hand != null) {
				players++;
			}
		}
		if (passes >= players) {
			finish(table, -1, true);
			return;
		}
		turn = nextSeat(seat);
		for (int i = 0; i < table.seats.length; i++) {
			if (hands[i] != null) {
				table.seats[i].send(message(IWINCommand.NEXT_TURN, turnFor(table, turn, i)));
			}
		}
	}

	/** The next turn as the player at seat viewer sees it: the playable tiles only for their own turn. */
	private NextTurnObject turnFor(Table table, int next, int viewer) {
		NextTurnObject turnObject = new NextTurnObject();
		turnObject.next = next < 0 ? Integer.valueOf(-1) : Integer.valueOf(table.seats[next].account.id);
		if (next >= 0) {
			turnObject.gameState = stateOf(next);
			turnObject.canFireIds = next == viewer ? playable(hands[next]) : new ArrayList<Integer>();
		}
		return turnObject;
	}

	private boolean nobodyCanPlay() {
		for (List<Integer> hand : hands) {
			if (hand != null && !playable(hand).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	private int nextSeat(int seat) {
		for (int k = 1; k <= hands.length; k++) {
			int s = (seat + k) % hands.length;
			if (hands[s] != null) {
				return s;
			}
		}
		return seat;
	}

	/**
	 * STOP: the winner is the player whose hand is empty, else (blocked) the lowest pip count
	 * (ties: the one who blocked, then seat order). Each loser pays the bet to the winner (52).
	 */
	private void finish(Table table, int lastSeat, boolean blocked) {
		int winner = lastSeat;
		if (blocked || winner < 0 || !hands[winner].isEmpty()) {
			winner = -1;
			int least = Integer.MAX_VALUE;
			for (int k = 0; k < hands.length; k++) {
				int s = ((lastSeat < 0 ? 0 : lastSeat) + k) % hands.length;
				if (hands[s] != null && total(hands[s]) < least) {
					least = total(hands[s]);
					winner = s;
				}
			}
		}
		StopObject stop = new StopObject();
		stop.dominoPlayers = new ArrayList<DominoPlayer>();
		if (blocked) {
			stop.listDominosDeath = new ArrayList<Integer>(chain.tiles);
		}
		List<Integer> order = new ArrayList<Integer>();
		order.add(winner);
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && i != winner) {
				order.add(i);
			}
		}
		for (int s : order) {
			DominoPlayer p = new DominoPlayer();
			p.userId = table.seats[s].account.id;
			p.result = s == winner ? Result.WIN : Result.LOSE;
			p.score = total(hands[s]);
			p.dominoList = new ArrayList<Integer>(hands[s]);
			stop.dominoPlayers.add(p);
		}
		table.broadcast(message(IWINCommand.STOP, stop));
		Account won = table.seats[winner].account;
		long pot = 0;
		for (int s : order) {
			if (s == winner) {
				continue;
			}
			Session loser = table.seats[s];
			long paid = Math.min(table.bet, Math.max(0, loser.account.money));
			pot += paid;
			loser.account.stats(table.gameId)[1]++;
			table.pay(loser.account, -paid, Texts.get(loser, "lose"));
		}
		won.stats(table.gameId)[0]++;
		table.pay(won, pot, Texts.get(table.seats[winner], "win"));
		end(table);
	}

	private void end(Table table) {
		hands = null;
		turn = -1;
		chain.clear();
		pile.clear();
		table.endGame();
	}

	private static int total(List<Integer> hand) {
		int sum = 0;
		for (int tile : hand) {
			sum += pips(tile);
		}
		return sum;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || hands == null || hands[seat] == null) {
			return;
		}
		long paid = Math.min(table.bet, Math.max(0, leaver.account.money));
		leaver.account.money -= paid;
		Table.leaverPaid(leaver, -paid);
		leaver.account.stats(table.gameId)[3]++;
		hands[seat] = null;
		int left = -1;
		int count = 0;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				left = i;
				count++;
			}
		}
		if (count == 1) {
			// the last player wins what the leaver paid
			StopObject stop = new StopObject();
			stop.dominoPlayers = new ArrayList<DominoPlayer>();
			DominoPlayer p = new DominoPlayer();
			p.userId = table.seats[left].account.id;
			p.result = Result.WIN;
			p.score = total(hands[left]);
			p.dominoList = new ArrayList<Integer>(hands[left]);
			stop.dominoPlayers.add(p);
			table.broadcast(message(IWINCommand.STOP, stop));
			table.seats[left].account.stats(table.gameId)[0]++;
			table.pay(table.seats[left].account, paid, Texts.get(table.seats[left], "win"));
			end(table);
		} else if (turn == seat) {
			passes = 0;
			nextTurn(table, seat);
		}
	}

	private void error(Session to, String key, GameState state) {
		ErrorObject error = new ErrorObject();
		error.message = Texts.get(to, key);
		error.gameState = state;
		to.send(message(IWINCommand.ERROR, error));
	}

	/** 87 [str json]: the reply carries no room and board bytes. */
	private Message message(IWINCommand command, Object data) {
		Message message = new Message(87);
		message.writeString(json.toJson(new JsonMessage(command, data)));
		return message;
	}
}
