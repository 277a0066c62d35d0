// Stand-in for the game server: the rules plug-in of Phỏm (game 13), in the messages the client's
// phom.PhomMessageHandler reads. Cards are rank * 4 + suit with rank 0 = ace ... 12 = king, worth
// rank + 1 points. The deal 20 [R, B, b turn seconds, i first player, i first player, {b card}*]
// gives the first player 10 cards and the others 9; the rest is the draw pile. The player whose
// turn it is draws with 63 [R, B] (answered with 63 [R, B, i player, b card or -1]) or eats the
// card just fired with 64 [R, B, b card, {b own card}*] when they make a meld together (answered
// with 64 [R, B, i first player]), then fires with 21 [R, B, b card] (answered with 21 [R, B,
// i player, i next player, b card, b cards fired]). With three cards fired the player lays down
// his melds before his last fire: 65 [i R, i B, i n, {cards..., -1}*], told to all as 65 [R, B,
// {cards..., -1}*], and is shown 260 [b n, n x b] the cards he may send onto the other players'
// melds, which he does with 67 [R, B, {b card}*] (67 [R, B, i meld owner, b card, meld cards...]
// for each card). The meld layout 68 the client sends along is not needed here. A refusal is
// 54 [R, B, str]. A player who has laid down and fired four cards is done; when all are done (or
// the pile runs out) each player's result comes as 51 [R, B, i player, i points (0 for the winner,
// -1 for no meld), i place, b n, n x b cards outside melds], the winner first, then the money
// moves 52: the players pay the winner one bet per place behind him, four bets with no meld. The
// table screen has no start button: the games start by themselves (AutoStart) after 261 [b seconds].
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.me.net.client.Message;

final class PhomRules implements GameRules {
	static final int TURN_SECONDS = 20;
	static final int HAND = 9;
	static final int FIRES = 4;
	private static final int RANKS = 13;
	private static final int NO_MELD = -1;

	/** One player's part of the running game. */
	private static final class Player {
		final List<Byte> hand = new ArrayList<Byte>();
		final List<Byte> eaten = new ArrayList<Byte>();
		final List<Byte> fired = new ArrayList<Byte>();
		final List<List<Byte>> melds = new ArrayList<List<Byte>>();
		boolean laid;
		/** Drew or ate in this turn, so the next move is a fire. */
		boolean drew;

		boolean done() {
			return laid && fired.size() >= FIRES;
		}

		int points() {
			int points = 0;
			for (byte card : hand) {
				points += card / 4 + 1;
			}
			return points;
		}
	}

	private Player[] players;
	private final List<Byte> pile = new ArrayList<Byte>();
	private int turn = -1;
	private int firstSeat = -1;
	/** The seat that fired last and its card, while it may still be eaten. */
	private int lastFirer = -1;
	private int lastFired = -1;
	private int lastWinnerId = -1;
	/** The bets of the players who left the running game, for its winner. */
	private long pot;
	private final AutoStart autoStart = new AutoStart(this, true, () -> {
		Message told = new Message(261);
		told.writeByte2(AutoStart.COUNTDOWN_SECONDS);
		return told;
	});

	@Override
	public void onJoin(Table table, Session joined) {
		autoStart.countdown(table);
	}

	@Override
	public boolean start(Table table) {
		int seats = table.seats.length;
		players = new Player[seats];
		byte[] deck = Deck.shuffled();
		int first = -1;
		for (int i = 0; i < seats; i++) {
			if (table.seats[i] != null) {
				players[i] = new Player();
				if (first < 0 || table.seats[i].account.id == lastWinnerId) {
					first = i;
				}
			}
		}
		int dealt = 0;
		for (int i = 0; i < seats; i++) {
			if (players[i] != null) {
				for (int k = 0; k < HAND + (i == first ? 1 : 0); k++) {
					players[i].hand.add(deck[dealt++]);
				}
				Collections.sort(players[i].hand);
			}
		}
		pile.clear();
		for (int k = dealt; k < deck.length; k++) {
			pile.add(deck[k]);
		}
		firstSeat = first;
		turn = first;
		// the first player holds his tenth card instead of drawing
		players[first].drew = true;
		lastFirer = -1;
		lastFired = -1;
		pot = 0;
		table.playing = true;
		int firstId = table.seats[first].account.id;
		for (int i = 0; i < seats; i++) {
			if (players[i] == null) {
				continue;
			}
			Message deal = table.boardMessage(20);
			deal.writeByte2(TURN_SECONDS);
			deal.writeInt2(firstId);
			deal.writeInt2(firstId);
			for (byte card : players[i].hand) {
				deal.writeByte2(card);
			}
			table.seats[i].send(deal);
		}
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || (id != 21 && id != 63 && id != 64 && id != 65 && id != 67 && id != 68)) {
			return false;
		}
		// the lay-down request writes the board numbers as ints
		int room = id == 65 ? message.readInt() : message.readByte();
		int board = id == 65 ? message.readInt() : message.readByte();
		int seat = table.seatOf(from);
		if (room != table.room || board != table.board || seat < 0 || players[seat] == null || id == 68) {
			return true;
		}
		Player player = players[seat];
		if (seat != turn) {
			error(table, from, "not_your_turn");
		} else if (id == 63) {
			draw(table, seat);
		} else if (id == 64) {
			eat(table, seat, message);
		} else if (id == 21) {
			fire(table, seat, message.readByte());
		} else if (id == 65) {
			layDown(table, seat, message);
		} else if (player.laid) {
			send(table, seat, rest(message));
		} else {
			error(table, from, "bad_cards");
		}
		return true;
	}

	private void draw(Table table, int seat) {
		Player player = players[seat];
		if (player.drew) {
			error(table, table.seats[seat], "bad_cards");
			return;
		}
		if (pile.isEmpty()) {
			finish(table);
			return;
		}
		byte card = pile.remove(0);
		player.hand.add(card);
		player.drew = true;
		lastFired = -1;
		// the card drawn from the deck is the drawer's to see: the others are told of a draw (-1)
		for (Session s : table.players()) {
			Message drawn = table.boardMessage(63);
			drawn.writeInt2(table.seats[seat].account.id);
			drawn.writeByte2(s == table.seats[seat] ? card : -1);
			s.send(drawn);
		}
	}

	/** 64 [R, B, b fired card, {b own card}*]: the fired card and the own cards make one meld. */
	private void eat(Table table, int seat, Message message) throws IOException {
		Player player = players[seat];
		Session from = table.seats[seat];
		byte card = message.readByte();
		List<Byte> own = rest(message);
		List<Byte> meld = new ArrayList<Byte>(own);
		meld.add(card);
		if (player.drew || card != lastFired || own.size() < 2 || !player.hand.containsAll(own)
				|| containsAny(own, player.eaten) || !isMeld(meld)) {
			error(table, from, "bad_cards");
			return;
		}
		players[lastFirer].fired.remove(Byte.valueOf(card));
		player.hand.add(card);
		player.eaten.add(card);
		player.drew = true;
		lastFired = -1;
		Message eaten = table.boardMessage(64);
		eaten.writeInt2(table.seats[firstSeat].account.id);
		table.broadcast(eaten);
	}

	private void fire(Table table, int seat, byte card) {
		Player player = players[seat];
		Session from = table.seats[seat];
		if (!player.drew || !player.hand.contains(card) || player.eaten.contains(card)
				|| player.fired.size() == FIRES - 1 && !player.laid) {
			error(table, from, "bad_cards");
			return;
		}
		player.hand.remove(Byte.valueOf(card));
		player.fired.add(card);
		player.drew = false;
		lastFirer = seat;
		lastFired = card;
		int next = nextToPlay(seat);
		Message fired = table.boardMessage(21);
		fired.writeInt2(from.account.id);
		fired.writeInt2(next < 0 ? -1 : table.seats[next].account.id);
		fired.writeByte2(card);
		fired.writeByte2(player.fired.size());
		table.broadcast(fired);
		turn = next;
		if (next < 0) {
			finish(table);
		}
	}

	/** 65 [i R, i B, i n, {cards..., -1}*] (the board numbers are read): the melds of the last turn. */
	private void layDown(Table table, int seat, Message message) throws IOException {
		Player player = players[seat];
		Session from = table.seats[seat];
		message.readInt();
		List<List<Byte>> melds = new ArrayList<List<Byte>>();
		List<Byte> meld = new ArrayList<Byte>();
		for (byte card : rest(message)) {
			if (card >= 0) {
				meld.add(card);
			} else {
				melds.add(meld);
				meld = new ArrayList<Byte>();
			}
		}
		List<Byte> used = new ArrayList<Byte>();
		boolean valid = player.drew && !player.laid && player.fired.size() == FIRES - 1 && meld.isEmpty();
		for (List<Byte> m : melds) {
			int eaten = 0;
			for (byte card : m) {
				eaten += player.eaten.contains(card) ? 1 : 0;
			}
			valid &= isMeld(m) && eaten <= 1 && !containsAny(m, used);
			used.addAll(m);
		}
		if (!valid || !player.hand.containsAll(used) || !used.containsAll(player.eaten)) {
			error(table, from, "bad_cards");
			return;
		}
		player.laid = true;
		player.melds.addAll(melds);
		player.hand.removeAll(used);
		Message laid = table.boardMessage(65);
		for (List<Byte> m : melds) {
			Collections.sort(m);
			for (byte card : m) {
				laid.writeByte2(card);
			}
			laid.writeByte2(-1);
		}
		table.broadcast(laid);
		List<Byte> sendable = new ArrayList<Byte>();
		for (byte card : player.hand) {
			if (meldTaking(seat, card) != null) {
				sendable.add(card);
			}
		}
		Message hints = new Message(260);
		hints.writeByte2(sendable.size());
		for (byte card : sendable) {
			hints.writeByte2(card);
		}
		from.send(hints);
	}

	/** 67 [R, B, {b card}*]: each card joins a meld another player has laid down. */
	private void send(Table table, int seat, List<Byte> cards) {
		Player player = players[seat];
		boolean sent = false;
		for (byte card : cards) {
			if (!player.hand.contains(card)) {
				continue;
			}
			int[] owner = new int[1];
			List<Byte> meld = meldTaking(seat, card, owner);
			if (meld == null) {
				continue;
			}
			meld.add(card);
			Collections.sort(meld);
			player.hand.remove(Byte.valueOf(card));
			sent = true;
			Message added = table.boardMessage(67);
			added.writeInt2(table.seats[owner[0]].account.id);
			added.writeByte2(card);
			for (byte c : meld) {
				added.writeByte2(c);
			}
			table.broadcast(added);
		}
		if (!sent) {
			error(table, table.seats[seat], "bad_cards");
		}
	}

	private List<Byte> meldTaking(int seat, byte card) {
		return meldTaking(seat, card, new int[1]);
	}

	/** A meld of another player that the card extends, its owner's seat in owner[0]; or null. */
	private List<Byte> meldTaking(int seat, byte card, int[] owner) {
		for (int i = 0; i < players.length; i++) {
			if (i == seat || players[i] == null) {
				continue;
			}
			for (List<Byte> meld : players[i].melds) {
				List<Byte> joined = new ArrayList<Byte>(meld);
				joined.add(card);
				if (isMeld(joined)) {
					owner[0] = i;
					return meld;
				}
			}
		}
		return null;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || players[seat] == null) {
			return;
		}
		Account account = leaver.account;
		long paid = Math.min((long) table.bet * FIRES, Math.max(0, account.money));
		account.money -= paid;
		Table.leaverPaid(leaver, -paid);
		pot += paid;
		account.stats(table.gameId)[3]++;
		players[seat] = null;
		if (lastFirer == seat) {
			lastFired = -1;
		}
		int count = 0;
		for (Player p : players) {
			count += p == null ? 0 : 1;
		}
		if (count == 1) {
			finish(table);
		} else if (turn == seat) {
			turn = nextToPlay(seat);
			if (turn < 0) {
				finish(table);
				return;
			}
			// 49 [R, B, i player to move, i first player]
			Message next = table.boardMessage(49);
			next.writeInt2(table.seats[turn].account.id);
			next.writeInt2(table.seats[firstSeat] == null ? -1 : table.seats[firstSeat].account.id);
			table.broadcast(next);
		}
	}

	/** The next seat after this one in the game and not done, or -1 when everyone is done. */
	private int nextToPlay(int seat) {
		for (int k = 1; k <= players.length; k++) {
			int s = (seat + k) % players.length;
			if (players[s] != null && !players[s].done()) {
				return s;
			}
		}
		return -1;
	}

	/** Results: the fewest points among the players with melds wins; those without come last. */
	private void finish(Table table) {
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				order.add(i);
			}
		}
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				int byMeld = (players[a].melds.isEmpty() ? 1 : 0) - (players[b].melds.isEmpty() ? 1 : 0);
				return byMeld != 0 ? byMeld : players[a].points() - players[b].points();
			}
		});
		long[] money = new long[order.size()];
		for (int place = 1; place < order.size(); place++) {
			Player p = players[order.get(place)];
			Account loser = table.seats[order.get(place)].account;
			long bets = p.melds.isEmpty() ? FIRES : place;
			money[place] = -Math.min(table.bet * bets, Math.max(0, loser.money));
			money[0] -= money[place];
		}
		money[0] += pot;
		for (int place = 0; place < order.size(); place++) {
			int seat = order.get(place);
			Player p = players[seat];
			Message result = table.boardMessage(51);
			result.writeInt2(table.seats[seat].account.id);
			result.writeInt2(place == 0 ? 0 : p.melds.isEmpty() ? NO_MELD : p.points());
			result.writeInt2(place);
			result.writeByte2(p.hand.size());
			for (byte card : p.hand) {
				result.writeByte2(card);
			}
			table.broadcast(result);
		}
		for (int place = 0; place < order.size(); place++) {
			Session s = table.seats[order.get(place)];
			s.account.stats(table.gameId)[place == 0 ? 0 : 1]++;
			table.pay(s.account, money[place], Texts.get(s, place == 0 ? "win" : "lose"));
		}
		lastWinnerId = table.seats[order.get(0)].account.id;
		players = new Player[players.length];
		turn = -1;
		table.endGame();
		autoStart.afterGame(table);
	}

	/** A meld: three or four cards of one rank, or three or more of one suit in a row (ace low). */
	static boolean isMeld(List<Byte> cards) {
		int n = cards.size();
		if (n < 3) {
			return false;
		}
		List<Byte> sorted = new ArrayList<Byte>(cards);
		Collections.sort(sorted);
		boolean sameRank = n <= 4;
		boolean run = true;
		for (int i = 1; i < n; i++) {
			int a = sorted.get(i - 1);
			int b = sorted.get(i);
			sameRank &= a / 4 == b / 4;
			run &= b % 4 == a % 4 && b / 4 == a / 4 + 1 && b / 4 < RANKS;
		}
		return sameRank || run;
	}

	private static boolean containsAny(List<Byte> cards, List<Byte> others) {
		for (byte card : cards) {
			if (others.contains(card)) {
				return true;
			}
		}
		return false;
	}

	/** The bytes up to the end of the message. */
	private static List<Byte> rest(Message message) {
		List<Byte> bytes = new ArrayList<Byte>();
		try {
			while (true) {
				bytes.add(message.readByte());
			}
		} catch (IOException end) {
			return bytes;
		}
	}

	private static void error(Table table, Session to, String key) {
		Message message = table.boardMessage(54);
		message.writeString(Texts.get(to, key));
		to.send(message);
	}
}
