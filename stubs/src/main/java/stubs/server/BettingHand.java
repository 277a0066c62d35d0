// Stand-in for the game server: the betting of one hand at a table, as Poker, Poker HK (Xì tố) and
// Liêng play it: who is in, what each has put in on this street and in the whole hand, whose
// turn it is, the moves a player may make (fold, check, call, raise, all-in) and how the table
// reads them, what a player who leaves loses and, at the end, who wins which part of the pot and
// how the money moves.
package stubs.server;

import java.util.Comparator;
import java.util.Map;

final class BettingHand {
	static final int FOLD = 0;
	static final int CHECK = 1;
	static final int CALL = 2;
	static final int RAISE = 3;
	static final int ALL_IN = 4;
	/** The text keys of the moves. */
	private static final String[] KEYS = { "fold", "check", "call", "raise", "all_in" };

	/** What each seat can bet from when the hand starts (chips bought in, or the account money). */
	final long[] stack;
	final boolean[] in;
	final boolean[] folded;
	final boolean[] allIn;
	final boolean[] acted;
	final long[] street;
	final long[] total;
	long currentBet;
	long minRaise;
	int turn = -1;

	BettingHand(long[] stack, long minRaise) {
		int n = stack.length;
		this.stack = stack;
		in = new boolean[n];
		folded = new boolean[n];
		allIn = new boolean[n];
		acted = new boolean[n];
		street = new long[n];
		total = new long[n];
		for (int i = 0; i < n; i++) {
			in[i] = stack[i] > 0;
		}
		this.minRaise = minRaise;
	}

	long left(int seat) {
		return stack[seat] - total[seat];
	}

	long toCall(int seat) {
		return Math.max(0, currentBet - street[seat]);
	}

	long pot() {
		long pot = 0;
		for (long t : total) {
			pot += t;
		}
		return pot;
	}

	/** Puts up to amount in for the seat (a blind, an ante or part of a move); returns what went in. */
	long put(int seat, long amount) {
		long paid = Math.min(amount, left(seat));
		street[seat] += paid;
		total[seat] += paid;
		if (left(seat) == 0) {
			allIn[seat] = true;
		}
		if (street[seat] > currentBet) {
			currentBet = street[seat];
		}
		return paid;
	}

	boolean canCheck(int seat) {
		return toCall(seat) == 0;
	}

	boolean canCall(int seat) {
		return toCall(seat) > 0 && left(seat) > 0;
	}

	/** A raise is possible when the seat has more than the call; the smallest raise goes to this street total. */
	long minRaiseTo(int seat) {
		return Math.min(currentBet + minRaise, street[seat] + left(seat));
	}

	boolean canRaise(int seat) {
		return left(seat) > toCall(seat);
	}

	/**
	 * A move of the seat on turn; amount is the street total a raise goes to. Returns what the
	 * seat put in, or -1 when the rules refuse the move.
	 */
	long move(int seat, int move, long amount) {
		if (seat != turn || !in[seat] || folded[seat] || allIn[seat]) {
			return -1;
		}
		long paid = 0;
		switch (move) {
		case FOLD:
			folded[seat] = true;
			break;
		case CHECK:
			if (!canCheck(seat)) {
				return -1;
			}
			break;
		case CALL:
			if (!canCall(seat)) {
				return -1;
			}
			paid = put(seat, toCall(seat));
			break;
		case RAISE:
			if (!canRaise(seat) || amount < minRaiseTo(seat) || amount - street[seat] > left(seat)) {
				return -1;
			}
			paid = raiseTo(seat, amount);
			break;
		default:
			if (left(seat) == 0) {
				return -1;
			}
			paid = raiseTo(seat, street[seat] + left(seat));
			break;
		}
		acted[seat] = true;
		return paid;
	}

	private long raiseTo(int seat, long to) {
		long before = currentBet;
		long paid = put(seat, to - street[seat]);
		if (street[seat] > before) {
			if (street[seat] - before >= minRaise) {
				minRaise = street[seat] - before;
			}
			// everyone else acts again on a raise
			for (int i = 0; i < acted.length; i++) {
				if (i != seat) {
					acted[i] = false;
				}
			}
		}
		return paid;
	}

	int playing() {
		int n = 0;
		for (int i = 0; i < in.length; i++) {
			if (in[i] && !folded[i]) {
				n++;
			}
		}
		return n;
	}

	/** Seats that can still move (in, not folded, not all-in). */
	int canMove() {
		int n = 0;
		for (int i = 0; i < in.length; i++) {
			if (in[i] && !folded[i] && !allIn[i]) {
				n++;
			}
		}
		return n;
	}

	/** The street is over: one player is left, or everyone who can move has moved and matched the bet. */
	boolean streetDone() {
		if (playing() <= 1) {
			return true;
		}
		for (int i = 0; i < in.length; i++) {
			if (in[i] && !folded[i] && !allIn[i] && (!acted[i] || street[i] != currentBet)) {
				return false;
			}
		}
		return true;
	}

	/** The next seat after from that can move, or -1. */
	int next(int from) {
		for (int k = 1; k <= in.length; k++) {
			int s = (from + k) % in.length;
			if (in[s] && !folded[s] && !allIn[s]) {
				return s;
			}
		}
		return -1;
	}

	void newStreet(long minRaise) {
		for (int i = 0; i < in.length; i++) {
			street[i] = 0;
			acted[i] = false;
		}
		currentBet = 0;
		this.minRaise = minRaise;
	}

	/** The text the table sees for a move: its name, with the chips put in when there are any. */
	static String told(Session to, int move, long paid) {
		String text = Texts.get(to, KEYS[move]);
		return paid > 0 ? text + " " + paid : text;
	}

	/**
	 * A player dealt into the hand (dealt: the seats at the deal) leaves it: it folds, what it put in
	 * stays in the pot and is lost, and its record counts the leave. Returns its seat, or -1 when it
	 * was not in the hand.
	 */
	int leave(Table table, Session[] dealt, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || dealt[seat] != leaver || !in[seat]) {
			return -1;
		}
		table.pay(leaver.account, -total[seat], Texts.get(leaver, "lose"));
		leaver.account.stats(table.gameId)[3]++;
		in[seat] = false;
		stack[seat] = 0;
		folded[seat] = true;
		return seat;
	}

	/** The seat still in the hand that wins the most of the pot (won, from share). */
	int winner(long[] won) {
		int winner = -1;
		for (int i = 0; i < won.length; i++) {
			if (in[i] && !folded[i] && (winner < 0 || won[i] > won[winner])) {
				winner = i;
			}
		}
		return winner;
	}

	/**
	 * The money moves at the end: each player dealt in and still seated gets what it won less what
	 * it put in (52), its record counts a win or a loss, and, with chips given, its chips become
	 * what it holds now.
	 */
	void settle(Table table, Session[] dealt, long[] won, int winner, Map<Session, Long> chips) {
		for (int i = 0; i < dealt.length; i++) {
			if (!in[i] || table.seats[i] != dealt[i]) {
				continue;
			}
			long net = won[i] - total[i];
			if (chips != null) {
				chips.put(dealt[i], stack[i] + net);
			}
			dealt[i].account.stats(table.gameId)[i == winner ? 0 : 1]++;
			table.pay(dealt[i].account, net, Texts.get(dealt[i], net >= 0 ? "win" : "lose"));
		}
	}

	/**
	 * Shares the pot: each part of it (up to what an all-in player put in) goes to the best hands
	 * still in that have put in that much, split evenly. Returns what each seat wins.
	 */
	long[] share(Comparator<Integer> better) {
		int n = in.length;
		long[] won = new long[n];
		long[] left = total.clone();
		while (true) {
			long level = Long.MAX_VALUE;
			for (int i = 0; i < n; i++) {
				if (in[i] && !folded[i] && left[i] > 0) {
					level = Math.min(level, left[i]);
				}
			}
			if (level == Long.MAX_VALUE) {
				// nobody still in put in more: give what is left back to who put it in
				for (int i = 0; i < n; i++) {
					won[i] += left[i];
				}
				return won;
			}
			boolean[] eligible = new boolean[n];
			long part = 0;
			for (int i = 0; i < n; i++) {
				eligible[i] = in[i] && !folded[i] && left[i] > 0;
				long take = Math.min(level, left[i]);
				part += take;
				left[i] -= take;
			}
			int best = -1;
			int ties = 0;
			for (int i = 0; i < n; i++) {
				if (!eligible[i]) {
					continue;
				}
				int c = best < 0 ? 1 : better.compare(i, best);
				if (c > 0) {
					best = i;
					ties = 1;
				} else if (c == 0) {
					ties++;
				}
			}
			long each = part / ties;
			long odd = part - each * ties;
			for (int i = 0; i < n; i++) {
				if (eligible[i] && better.compare(i, best) == 0) {
					won[i] += each + odd;
					odd = 0;
				}
			}
		}
	}
}
