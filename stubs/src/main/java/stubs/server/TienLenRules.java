// Stand-in for the game server: the rules plug-in of Tiến lên (games 3 miền Nam, 12 miền Bắc and
// 22 solo), in the messages the client's game.table.TienLenMsgHandler reads: the deal 20 [R, B,
// b turn seconds, 13 x b cards, i first player], a play 21 [R, B, i player, b n, n x b, i next
// player], a pass 49 [R, B, i player, i next player, bool new round], the error 54 [R, B, str],
// and at the end 51 [R, B, i player, b place, i money, i cards left] for each player, 50 [R, B,
// i winner, b n, n x b last cards] and the money moves 52. The client plays with 21 [R, B, i n,
// n x b] and passes with 49 [R, B]. Solo wraps its moves in 107: the client plays with
// 107 [R, B, i 2, i n, n x b] and passes with 107 [R, B, b 3]; the server answers a play with
// 107 [b 2, then the body of 21] and a pass with 107 [b 3, R, B, i player, i next player] (two
// players: a pass always opens a new round), and its 51 has no cards-left field. Solo has no start
// button: its games start by themselves (AutoStart) after 107 [b 1, b seconds]. Miền Bắc plays
// by TienLenCombo's suit rules, and the first play at a new table must hold the lowest card.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class TienLenRules implements GameRules {
	static final int TURN_SECONDS = 20;
	private static final int HAND = 13;
	private static final int SOLO_PLAY = 2;
	private static final int SOLO_PASS = 3;

	private final boolean north;
	private final boolean solo;

	/** The cards of each seat taking part in the running game; null for the others. */
	private List<Byte>[] hands;
	private boolean[] passed;
	private int turn = -1;
	/** The seat whose cards lie on the table, or -1 when the next play opens a round. */
	private int lastSeat = -1;
	private TienLenCombo lastCombo;
	private byte[] lastCards = new byte[0];
	private int lastWinnerId = -1;
	/** The bets of the players who left the running game, for its winner. */
	private long pot;
	/** Miền Bắc, first game at the table: the leader's opening play must hold this card, else -1. */
	private int openingCard = -1;

	private final AutoStart autoStart;

	TienLenRules(int gameId) {
		north = gameId == GameType.GAMEID_TIENLEN_MB.getId();
		solo = gameId == GameType.GAMEID_TIENLEN_SOLO.getId();
		autoStart = !solo ? null : new AutoStart(this, () -> {
			Message told = new Message(107);
			told.writeByte2(1);
			told.writeByte2(AutoStart.COUNTDOWN_SECONDS);
			return told;
		});
	}

	@Override
	public void onJoin(Table table, Session joined) {
		if (solo) {
			autoStart.countdown(table);
		}
	}

	@Override
	public boolean start(Table table) {
		int seats = table.seats.length;
		hands = noHands(seats);
		passed = new boolean[seats];
		byte[] deck = Deck.shuffled();
		int dealt = 0;
		int leader = -1;
		for (int i = 0; i < seats; i++) {
			if (table.seats[i] == null) {
				continue;
			}
			List<Byte> hand = new ArrayList<Byte>();
			for (int k = 0; k < HAND; k++) {
				hand.add(deck[dealt++]);
			}
			Collections.sort(hand);
			hands[i] = hand;
			if (table.seats[i].account.id == lastWinnerId) {
				leader = i;
			}
		}
		if (leader < 0) {
			// the first game, or its winner is gone: the lowest card leads
			for (int i = 0; i < seats; i++) {
				if (hands[i] != null && (leader < 0 || hands[i].get(0) < hands[leader].get(0))) {
					leader = i;
				}
			}
		}
		turn = leader;
		openingCard = north && lastWinnerId < 0 ? hands[leader].get(0) : -1;
		lastSeat = -1;
		lastCombo = null;
		lastCards = new byte[0];
		pot = 0;
		table.playing = true;
		int leaderId = table.seats[leader].account.id;
		for (int i = 0; i < seats; i++) {
			if (hands[i] == null) {
				continue;
			}
			Message deal = table.boardMessage(20);
			deal.writeByte2(TURN_SECONDS);
			for (byte card : hands[i]) {
				deal.writeByte2(card);
			}
			deal.writeInt2(leaderId);
			table.seats[i].send(deal);
		}
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || (solo ? id != 107 : id != 21 && id != 49)) {
			return false;
		}
		if (message.readByte() != table.room || message.readByte() != table.board) {
			return true;
		}
		if (solo) {
			// the pass is the byte 3, the play the int 2 (whose first byte is 0)
			int sub = message.readByte();
			for (int k = 0; sub == 0 && k < 3; k++) {
				sub = sub << 8 | message.readByte() & 0xff;
			}
			id = sub == SOLO_PLAY ? 21 : sub == SOLO_PASS ? 49 : -1;
		}
		int seat = table.seatOf(from);
		if (seat < 0 || hands[seat] == null) {
			return true;
		}
		if (seat != turn) {
			error(table, from, "not_your_turn");
		} else if (id < 0) {
			error(table, from, "bad_cards");
		} else if (id == 21) {
			play(table, seat, message);
		} else if (lastSeat < 0) {
			error(table, from, "cannot_pass");
		} else {
			passed[seat] = true;
			pass(table, seat);
		}
		return true;
	}

	private void play(Table table, int seat, Message message) throws IOException {
		Session from = table.seats[seat];
		int n = message.readInt();
		if (n < 1 || n > HAND) {
			error(table, from, "bad_cards");
			return;
		}
		byte[] cards = new byte[n];
		List<Byte> left = new ArrayList<Byte>(hands[seat]);
		for (int i = 0; i < n; i++) {
			cards[i] = message.readByte();
			if (!left.remove(Byte.valueOf(cards[i]))) {
				error(table, from, "bad_cards");
				return;
			}
		}
		TienLenCombo combo = TienLenCombo.of(cards, north);
		if (combo == null) {
			error(table, from, "bad_cards");
			return;
		}
		if (openingCard >= 0 && left.contains(Byte.valueOf((byte) openingCard))) {
			error(table, from, "bad_cards");
			return;
		}
		if (!combo.beats(lastSeat < 0 ? null : lastCombo)) {
			error(table, from, "too_low");
			return;
		}
		hands[seat] = left;
		openingCard = -1;
		lastSeat = seat;
		lastCombo = combo;
		lastCards = cards;
		int next = left.isEmpty() ? -1 : nextActive(seat);
		if (next < 0 && !left.isEmpty()) {
			// everyone else has passed or gone: the player opens the next round
			newRound();
			next = seat;
		}
		Message played = move(table, 21, SOLO_PLAY);
		played.writeInt2(from.account.id);
		played.writeByte2(n);
		for (byte card : cards) {
			played.writeByte2(card);
		}
		played.writeInt2(next < 0 ? -1 : table.seats[next].account.id);
		table.broadcast(played);
		turn = next;
		if (left.isEmpty()) {
			finish(table, seat);
		}
	}

	/** The turn moves on from a player who passed or left; the round ends when it would reach the last player who played. */
	private void pass(Table table, int seat) {
		int next = nextActive(seat);
		boolean newRound = next < 0 || next == lastSeat;
		if (newRound) {
			next = lastSeat >= 0 && hands[lastSeat] != null ? lastSeat : nextActiveAfter(seat);
			newRound();
		}
		Message passedMessage = move(table, 49, SOLO_PASS);
		passedMessage.writeInt2(table.seats[seat].account.id);
		passedMessage.writeInt2(table.seats[next].account.id);
		if (!solo) {
			passedMessage.writeBoolean2(newRound);
		}
		table.broadcast(passedMessage);
		turn = next;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || hands[seat] == null) {
			return;
		}
		Account account = leaver.account;
		long paid = Math.min(table.bet, Math.max(0, account.money));
		account.money -= paid;
		pot += paid;
		account.stats(table.gameId)[3]++;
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
			finish(table, left);
		} else if (turn == seat) {
			pass(table, seat);
		}
	}

	/** The first seat after this one still in the round (not passed), or -1. */
	private int nextActive(int seat) {
		for (int k = 1; k < hands.length; k++) {
			int s = (seat + k) % hands.length;
			if (hands[s] != null && !passed[s]) {
				return s;
			}
		}
		return -1;
	}

	/** The first seat after this one still in the game. */
	private int nextActiveAfter(int seat) {
		for (int k = 1; k <= hands.length; k++) {
			int s = (seat + k) % hands.length;
			if (hands[s] != null) {
				return s;
			}
		}
		return seat;
	}

	private void newRound() {
		for (int i = 0; i < passed.length; i++) {
			passed[i] = false;
		}
		lastSeat = -1;
		lastCombo = null;
	}

	/** The winner takes the bet of every other player (at most what each has) and the pot. */
	private void finish(Table table, int winnerSeat) {
		final List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && i != winnerSeat) {
				order.add(i);
			}
		}
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return hands[a].size() - hands[b].size();
			}
		});
		order.add(0, winnerSeat);
		long[] money = new long[order.size()];
		long won = pot;
		for (int place = 1; place < order.size(); place++) {
			Account loser = table.seats[order.get(place)].account;
			money[place] = -Math.min(table.bet, Math.max(0, loser.money));
			won -= money[place];
		}
		money[0] = won;
		for (int place = 0; place < order.size(); place++) {
			int seat = order.get(place);
			Message result = table.boardMessage(51);
			result.writeInt2(table.seats[seat].account.id);
			result.writeByte2(Math.min(place, 3));
			result.writeInt2((int) money[place]);
			if (!solo) {
				result.writeInt2(hands[seat].size());
			}
			table.broadcast(result);
		}
		Account winner = table.seats[winnerSeat].account;
		Message end = table.boardMessage(50);
		end.writeInt2(winner.id);
		end.writeByte2(lastCards.length);
		for (byte card : lastCards) {
			end.writeByte2(card);
		}
		table.broadcast(end);
		for (int place = 0; place < order.size(); place++) {
			Session s = table.seats[order.get(place)];
			s.account.stats(table.gameId)[place == 0 ? 0 : 1]++;
			table.pay(s.account, money[place], Texts.get(s, place == 0 ? "win" : "lose"));
		}
		lastWinnerId = winner.id;
		hands = noHands(hands.length);
		turn = -1;
		table.endGame();
		if (solo) {
			autoStart.afterGame(table);
		}
	}

	/** A play or pass: id [R, B, ...], or in solo 107 [b sub, R, B, ...]. */
	private Message move(Table table, int id, int soloSub) {
		if (!solo) {
			return table.boardMessage(id);
		}
		Message message = new Message(107);
		message.writeByte2(soloSub);
		message.writeByte2(table.room);
		message.writeByte2(table.board);
		return message;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<Byte>[] noHands(int seats) {
		return new List[seats];
	}

	private static void error(Table table, Session to, String key) {
		Message message = table.boardMessage(54);
		message.writeString(Texts.get(to, key));
		to.send(message);
	}
}
