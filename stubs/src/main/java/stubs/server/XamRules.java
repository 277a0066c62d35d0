// Stand-in for the game server: the rules plug-in of Xâm (game 31), in the messages the client's
// table.PacketHandler reads. The deal 20 [R, B, b turn seconds, 10 x b cards, i first player];
// then each player is asked to declare Xâm, 108 [b 1, b seconds, bool true], and answers with
// 108 [R, B, b 3, i id] (declare, told to all as 108 [b 9, i id]) or 108 [R, B, b 4, i id]. Once
// all have answered, or the seconds are up, the first player (the declarer, if any) leads:
// 108 [b 3, R, B, i id]. A play
// 108 [R, B, b 2, b n, n x b] is answered with 108 [b 2, R, B, i player, b n, n x b, i next
// player], a pass 108 [R, B, b 5] with 108 [b 5, R, B, i player, i next player, bool new round],
// a refusal with 108 [b 8, R, B, str]. At the end 50 [R, B, i winner, b n, n x {i id, i money,
// b k, k x b cards left}] and the money moves 52: each loser pays the bet per card left; a
// declarer who plays out unanswered takes XAM_TIMES bets from each player, and one whom another
// player answers pays each of them that much. The table screen has no start button: the games
// start by themselves (AutoStart) after 108 [b 1, b seconds, bool false].
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vn.me.net.client.Message;

final class XamRules implements GameRules {
	static final int TURN_SECONDS = 20;
	static final int DECLARE_SECONDS = 10;
	static final int HAND = 10;
	static final int XAM_TIMES = 10;
	private static final int PLAY = 2;
	private static final int DECLARE = 3;
	private static final int NO_DECLARE = 4;
	private static final int PASS = 5;

	/** The cards of each seat taking part in the running game; null for the others. */
	private List<Byte>[] hands;
	private boolean[] answered;
	private boolean[] passed;
	private boolean declaring;
	private int declarer = -1;
	private int turn = -1;
	/** The seat whose cards lie on the table, or -1 when the next play opens a round. */
	private int lastSeat = -1;
	private XamCombo lastCombo;
	private int lastWinnerId = -1;
	/** Counts the deals, so that the end of an earlier deal's declaring time is dropped. */
	private int deals;
	/** The bets of the players who left the running game, for its winner. */
	private long pot;
	private final AutoStart autoStart = new AutoStart(this, () -> {
		Message told = new Message(108);
		told.writeByte2(1);
		told.writeByte2(AutoStart.COUNTDOWN_SECONDS);
		told.writeBoolean2(false);
		return told;
	});

	@Override
	public void onJoin(Table table, Session joined) {
		autoStart.countdown(table);
	}

	@Override
	public boolean start(final Table table) {
		int seats = table.seats.length;
		hands = noHands(seats);
		answered = new boolean[seats];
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
		declarer = -1;
		declaring = true;
		lastSeat = -1;
		lastCombo = null;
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
		final int deal = ++deals;
		TableClock.later(table, DECLARE_SECONDS * 1000L, new Runnable() {
			@Override
			public void run() {
				if (deals == deal && declaring && table.playing) {
					// the players who did not answer do not declare
					Arrays.fill(answered, true);
					startPlayWhenAnswered(table);
				}
			}
		});
		for (int i = 0; i < seats; i++) {
			if (hands[i] != null) {
				Message ask = new Message(108);
				ask.writeByte2(1);
				ask.writeByte2(DECLARE_SECONDS);
				ask.writeBoolean2(true);
				table.seats[i].send(ask);
			}
		}
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || id != 108) {
			return false;
		}
		if (message.readByte() != table.room || message.readByte() != table.board) {
			return true;
		}
		int seat = table.seatOf(from);
		if (seat < 0 || hands[seat] == null) {
			return true;
		}
		int sub = message.readByte();
		if (sub == DECLARE || sub == NO_DECLARE) {
			if (declaring && !answered[seat]) {
				answered[seat] = true;
				if (sub == DECLARE && declarer < 0) {
					declarer = seat;
					Message declared = new Message(108);
					declared.writeByte2(9);
					declared.writeInt2(from.account.id);
					table.broadcast(declared);
				}
				startPlayWhenAnswered(table);
			}
		} else if (declaring || seat != turn) {
			error(table, from, "not_your_turn");
		} else if (sub == PLAY) {
			play(table, seat, message);
		} else if (sub == PASS) {
			if (lastSeat < 0) {
				error(table, from, "cannot_pass");
			} else {
				passed[seat] = true;
				pass(table, seat);
			}
		} else {
			error(table, from, "bad_cards");
		}
		return true;
	}

	/** Once every player has answered the declaration, the leader (a declarer first) plays. */
	private void startPlayWhenAnswered(Table table) {
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && !answered[i]) {
				return;
			}
		}
		declaring = false;
		if (declarer >= 0) {
			turn = declarer;
		}
		Message lead = move(table, 3);
		lead.writeInt2(table.seats[turn].account.id);
		table.broadcast(lead);
	}

	private void play(Table table, int seat, Message message) throws IOException {
		Session from = table.seats[seat];
		int n = message.readByte();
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
		XamCombo combo = XamCombo.of(cards);
		if (combo == null) {
			error(table, from, "bad_cards");
			return;
		}
		if (!combo.beats(lastSeat < 0 ? null : lastCombo)) {
			error(table, from, "too_low");
			return;
		}
		hands[seat] = left;
		lastSeat = seat;
		lastCombo = combo;
		int next = left.isEmpty() ? -1 : nextActive(seat);
		if (next < 0 && !left.isEmpty()) {
			// everyone else has passed or gone: the player opens the next round
			newRound();
			next = seat;
		}
		Message played = move(table, PLAY);
		played.writeInt2(from.account.id);
		played.writeByte2(n);
		for (byte card : cards) {
			played.writeByte2(card);
		}
		played.writeInt2(next < 0 ? -1 : table.seats[next].account.id);
		table.broadcast(played);
		turn = next;
		if (declarer >= 0 && seat != declarer) {
			// the declarer was answered: the declaration fails
			finish(table, seat, declarer);
		} else if (left.isEmpty()) {
			finish(table, seat, -1);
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
		Message passedMessage = move(table, PASS);
		passedMessage.writeInt2(table.seats[seat].account.id);
		passedMessage.writeInt2(table.seats[next].account.id);
		passedMessage.writeBoolean2(newRound);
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
		long paid = Math.min((long) table.bet * HAND, Math.max(0, account.money));
		account.money -= paid;
		pot += paid;
		account.stats(table.gameId)[3]++;
		hands[seat] = null;
		if (declarer == seat) {
			declarer = -1;
		}
		int left = -1;
		int count = 0;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				left = i;
				count++;
			}
		}
		if (count == 1) {
			finish(table, left, -1);
		} else if (declaring) {
			if (turn == seat) {
				turn = nextActiveAfter(seat);
			}
			startPlayWhenAnswered(table);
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

	/**
	 * Ends the game won by winnerSeat. With failedDeclarer set, that player pays XAM_TIMES bets to
	 * each other player; a winner who declared takes that much from each; otherwise each loser
	 * pays the bet per card left. Nobody pays more than he has.
	 */
	private void finish(Table table, int winnerSeat, int failedDeclarer) {
		int seats = hands.length;
		long[] money = new long[seats];
		if (failedDeclarer >= 0) {
			Account payer = table.seats[failedDeclarer].account;
			for (int i = 0; i < seats; i++) {
				if (hands[i] != null && i != failedDeclarer) {
					long due = Math.min((long) table.bet * XAM_TIMES, Math.max(0, payer.money + money[failedDeclarer]));
					money[i] += due;
					money[failedDeclarer] -= due;
				}
			}
		} else {
			for (int i = 0; i < seats; i++) {
				if (hands[i] != null && i != winnerSeat) {
					long bets = winnerSeat == declarer ? XAM_TIMES : hands[i].size();
					long due = Math.min(table.bet * bets, Math.max(0, table.seats[i].account.money));
					money[i] -= due;
					money[winnerSeat] += due;
				}
			}
		}
		money[winnerSeat] += pot;
		Account winner = table.seats[winnerSeat].account;
		Message result = table.boardMessage(50);
		result.writeInt2(winner.id);
		List<Integer> inGame = new ArrayList<Integer>();
		for (int i = 0; i < seats; i++) {
			if (hands[i] != null) {
				inGame.add(i);
			}
		}
		result.writeByte2(inGame.size());
		for (int i : inGame) {
			result.writeInt2(table.seats[i].account.id);
			result.writeInt2((int) money[i]);
			result.writeByte2(hands[i].size());
			for (byte card : hands[i]) {
				result.writeByte2(card);
			}
		}
		table.broadcast(result);
		for (int i : inGame) {
			Session s = table.seats[i];
			boolean won = money[i] > 0 || i == winnerSeat && failedDeclarer < 0;
			s.account.stats(table.gameId)[won ? 0 : 1]++;
			table.pay(s.account, money[i], Texts.get(s, won ? "win" : "lose"));
		}
		lastWinnerId = winner.id;
		hands = noHands(seats);
		turn = -1;
		declarer = -1;
		table.endGame();
		autoStart.afterGame(table);
	}

	/** A sub-command of 108: [b sub, R, B, ...]. */
	private static Message move(Table table, int sub) {
		Message message = new Message(108);
		message.writeByte2(sub);
		message.writeByte2(table.room);
		message.writeByte2(table.board);
		return message;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<Byte>[] noHands(int seats) {
		return new List[seats];
	}

	private static void error(Table table, Session to, String key) {
		Message message = move(table, 8);
		message.writeString(Texts.get(to, key));
		to.send(message);
	}
}
