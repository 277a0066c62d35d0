// Stand-in for the game server: the rules plug-in of Cát tê (game 24), six cards each, in the
// messages the client's card.motion.CatteMsgHandler reads (109 [b sub, ...], sub first). The
// client has no start button for this game: once two players sit at a table the server counts
// down (AutoStart), 109/1 [R, B, b seconds], and deals, 109/2 [R, B, i player, 6 x b] to each
// player, again a while after each game. Then tricks: the player on turn, 109/7 [R, B, i player,
// i seconds], plays with 109 [R, B, b 3, b card] (face up; after the lead it must be of the led
// suit and higher than the best card so far) or folds with 109 [R, B, b 4, b card] (face down; not
// when leading). The table sees 109/3 [R, B, i player, b card] or 109/4 [R, B, i player, b card]
// (-1 for the others); a refused card comes back as 109/6 [R, B, str]. The best card takes the
// trick and its player leads the next, 109/11 [R, B, i round]. After four tricks only the players
// who took one stay, 109/8 [R, B, i n, n x i player]; the fifth trick is played the same way, and
// its winner's last card leads the sixth, which is shown at once: the end 109/9 [R, B, i winner,
// i n, n x {i player, b last card}] and the money moves 52 (everyone else pays the winner the
// table's bet). Rank order (card / 4 is 3, 4, ..., K, A, 2): 2 lowest, then 3 up to A.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.me.net.client.Message;

final class CatteRules implements GameRules {
	static final int TURN_SECONDS = 30;
	static final int HAND = 6;

	/** The table of this plug-in, for the countdown's message. */
	private Table table;
	private final AutoStart autoStart = new AutoStart(this, true, () -> {
		Message told = table.subMessage(109, 1);
		told.writeByte2(AutoStart.COUNTDOWN_SECONDS);
		return told;
	});

	/** The cards of each seat dealt into the running game; null for the others and who left. */
	private List<Byte>[] hands;
	/** Seats still competing (not out after the fourth trick). */
	private boolean[] inGame;
	private boolean[] played;
	private boolean[] tookTrick;
	private int round;
	private int turn = -1;
	/** The seat whose card takes the trick so far, or -1 before the lead. */
	private int bestSeat = -1;
	private byte bestCard;
	/** What the players who left the running game paid, for its winner. */
	private long pot;
	private int lastWinnerId = -1;

	/** The rank of a card in the order of the game: 2 = 0, 3 = 1, ..., A = 12. */
	static int rankOf(byte card) {
		return (card / 4 + 1) % 13;
	}

	/** True when card, played after best, takes the trick: the same suit and a higher rank. */
	static boolean beats(byte card, byte best) {
		return card % 4 == best % 4 && rankOf(card) > rankOf(best);
	}

	@Override
	public void onJoin(Table table, Session joined) {
		this.table = table;
		autoStart.countdown(table);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public boolean start(Table table) {
		int seats = table.seats.length;
		hands = new List[seats];
		inGame = new boolean[seats];
		played = new boolean[seats];
		tookTrick = new boolean[seats];
		int count = 0;
		for (int i = 0; i < seats; i++) {
			Session s = table.seats[i];
			if (s != null && s.account.money >= table.bet) {
				count++;
			}
		}
		if (count < 2) {
			return false;
		}
		byte[] deck = Deck.shuffled();
		int dealt = 0;
		int leader = -1;
		for (int i = 0; i < seats; i++) {
			Session s = table.seats[i];
			if (s == null || s.account.money < table.bet) {
				continue;
			}
			hands[i] = new ArrayList<Byte>();
			for (int k = 0; k < HAND; k++) {
				hands[i].add(deck[dealt++]);
			}
			inGame[i] = true;
			if (s.account.id == lastWinnerId || (leader < 0 && s.account.id == table.ownerId)) {
				leader = i;
			}
		}
		if (leader < 0) {
			leader = nextActive(seats - 1);
		}
		round = 1;
		pot = 0;
		table.playing = true;
		for (int i = 0; i < seats; i++) {
			if (hands[i] == null) {
				continue;
			}
			Message deal = table.subMessage(109, 2);
			deal.writeInt2(table.seats[i].account.id);
			for (byte card : hands[i]) {
				deal.writeByte2(card);
			}
			table.seats[i].send(deal);
		}
		newTrick(table, leader);
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (id != 109) {
			return false;
		}
		if (!table.ownBoard(message)) {
			return true;
		}
		byte sub = message.readByte();
		byte card = message.readByte();
		int seat = table.seatOf(from);
		if (!table.playing || seat < 0 || hands[seat] == null || !inGame[seat]) {
			return true;
		}
		if (seat != turn) {
			error(table, from, Texts.get(from, "not_your_turn"));
		} else if ((sub != 3 && sub != 4) || !hands[seat].contains(card)) {
			error(table, from, Texts.get(from, "bad_cards"));
		} else if (sub == 4 && bestSeat < 0) {
			error(table, from, "en".equals(from.lang) ? "You lead: play a card face up." : "Bạn đi đầu, phải đánh bài ngửa.");
		} else if (sub == 3 && bestSeat >= 0 && !beats(card, bestCard)) {
			error(table, from, Texts.get(from, "too_low"));
		} else {
			play(table, seat, sub, card);
		}
		return true;
	}

	private void play(Table table, int seat, byte sub, byte card) {
		Session from = table.seats[seat];
		hands[seat].remove(Byte.valueOf(card));
		played[seat] = true;
		if (sub == 3) {
			bestSeat = seat;
			bestCard = card;
		}
		for (Session s : table.players()) {
			Message move = table.subMessage(109, sub);
			move.writeInt2(from.account.id);
			move.writeByte2(sub == 3 || s == from ? card : -1);
			s.send(move);
		}
		next(table, seat);
	}

	/** The turn moves on from seat; a trick that everyone has played to ends. */
	private void next(Table table, int seat) {
		for (int k = 1; k < hands.length; k++) {
			int s = (seat + k) % hands.length;
			if (active(s) && !played[s]) {
				turn(table, s);
				return;
			}
		}
		endTrick(table);
	}

	private void endTrick(Table table) {
		int winner = active(bestSeat) ? bestSeat : nextActive(bestSeat);
		if (winner < 0) {
			return;
		}
		tookTrick[winner] = true;
		round++;
		if (round == 5) {
			// only the players who took a trick go on
			List<Integer> still = new ArrayList<Integer>();
			for (int i = 0; i < hands.length; i++) {
				inGame[i] = active(i) && tookTrick[i];
				if (inGame[i]) {
					still.add(table.seats[i].account.id);
				}
			}
			Message out = table.subMessage(109, 8);
			out.writeInt2(still.size());
			for (int playerId : still) {
				out.writeInt2(playerId);
			}
			table.broadcast(out);
			if (still.size() < 2) {
				finish(table, winner, false);
				return;
			}
		}
		if (round == 6) {
			// the last cards are shown at once, led by the fifth trick's winner
			int best = winner;
			for (int k = 1; k < hands.length; k++) {
				int s = (winner + k) % hands.length;
				if (active(s) && beats(hands[s].get(0), hands[best].get(0))) {
					best = s;
				}
			}
			finish(table, best, true);
			return;
		}
		Message newRound = table.subMessage(109, 11);
		newRound.writeInt2(round);
		table.broadcast(newRound);
		newTrick(table, winner);
	}

	private void newTrick(Table table, int leader) {
		for (int i = 0; i < played.length; i++) {
			played[i] = false;
		}
		bestSeat = -1;
		turn(table, leader);
	}

	private void turn(Table table, int seat) {
		turn = seat;
		Message message = table.subMessage(109, 7);
		message.writeInt2(table.seats[seat].account.id);
		message.writeInt2(TURN_SECONDS);
		table.broadcast(message);
	}

	private boolean active(int seat) {
		return seat >= 0 && hands[seat] != null && inGame[seat];
	}

	/** The first competing seat after this one, or -1. */
	private int nextActive(int seat) {
		for (int k = 1; k <= hands.length; k++) {
			int s = (seat + k) % hands.length;
			if (active(s)) {
				return s;
			}
		}
		return -1;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || hands == null || hands[seat] == null) {
			return;
		}
		long paid = Math.min(table.bet, Math.max(0, leaver.account.money));
		pot += paid;
		leaver.account.stats(table.gameId)[3]++;
		table.pay(leaver.account, -paid, Texts.get(leaver, "lose"));
		boolean wasActive = active(seat);
		hands[seat] = null;
		int left = 0;
		int last = -1;
		for (int i = 0; i < hands.length; i++) {
			if (active(i)) {
				left++;
				last = i;
			}
		}
		if (left < 2) {
			finish(table, last, false);
		} else if (wasActive && turn == seat) {
			next(table, seat);
		}
	}

	/**
	 * The end: 109/9 with the last cards when they are shown, then everyone else pays the winner; the
	 * next game counts down a while later.
	 */
	private void finish(Table table, int winnerSeat, boolean showLastCards) {
		Session winner = winnerSeat >= 0 ? table.seats[winnerSeat] : null;
		Message end = table.subMessage(109, 9);
		end.writeInt2(winner == null ? -1 : winner.account.id);
		List<Integer> shown = new ArrayList<Integer>();
		for (int i = 0; showLastCards && i < hands.length; i++) {
			if (active(i)) {
				shown.add(i);
			}
		}
		end.writeInt2(shown.size());
		for (int s : shown) {
			end.writeInt2(table.seats[s].account.id);
			end.writeByte2(hands[s].get(0));
		}
		table.broadcast(end);
		if (winner != null) {
			long won = pot;
			for (int i = 0; i < hands.length; i++) {
				if (hands[i] != null && i != winnerSeat) {
					Session s = table.seats[i];
					long paid = Math.min(table.bet, Math.max(0, s.account.money));
					won += paid;
					s.account.stats(table.gameId)[1]++;
					table.pay(s.account, -paid, Texts.get(s, "lose"));
				}
			}
			winner.account.stats(table.gameId)[0]++;
			table.pay(winner.account, won, Texts.get(winner, "win"));
			lastWinnerId = winner.account.id;
		}
		turn = -1;
		table.endGame();
		autoStart.afterGame(table);
	}

	private static void error(Table table, Session to, String text) {
		Message message = table.subMessage(109, 6);
		message.writeString(text);
		to.send(message);
	}
}
