// Stand-in for the game server: the rules plug-in of Mậu binh (game 16), in the messages the
// client's binh.BinhMsgHandler reads (47 carries a sub-command first). The start deals 13 cards to
// everyone: 47/20 [R, B, b special hand, 13 x b, b seconds]. A player lays them out in three rows
// and sends 47 [R, B, 10, 13 x b] (front 3, middle 5, back 5); the sender gets 47/10 [R, B] and
// the table 261 [b seat]. When all have sent, or the time is up (47/30 [i 0]), every pair of
// players compares row by row: a row won is a point, all three rows won count twice, a layout
// whose front beats its middle or middle beats its back (binh lủng) loses all three rows twice
// over, and a special hand (13 ranks, or six pairs) wins six points from every ordinary hand. The
// table sees 47/40 [i id, i money, i balance, b type] and for each player [i id, i money,
// i balance, 13 x b, b type (0 ordinary, 1 special, 2 laid out wrongly), b front, b middle,
// b back, b sweep (2 one player, 4 everybody), b special, b points], the money moves (52) and
// 47/50 ends the round. A point is the table bet. Cards are the client's Mậu binh numbering:
// value / 4 is 0 for the two ... 12 for the ace.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.me.net.client.Message;

final class MauBinhRules implements GameRules {
	static final int ARRANGE_SECONDS = 90;
	static final int DRAGON = 1;
	static final int SIX_PAIRS = 2;

	private Session[] dealt;
	private byte[][] hands;
	/** Each player's cards in row order once sent, null until then. */
	private byte[][] rows;
	private int round;

	/** The strength of a row of 3 or 5 cards, as the client's MauBinhScreen.evaluate counts it. */
	static int[] row(byte[] cards, int from, int to) {
		int n = to - from;
		int[] ranks = new int[n];
		int[] suits = new int[n];
		for (int i = 0; i < n; i++) {
			ranks[i] = cards[from + i] / 4;
			suits[i] = cards[from + i] % 4;
		}
		return HandRank.of(ranks, suits);
	}

	/** A front row beating the middle, or a middle beating the back. */
	static boolean wrong(byte[] cards) {
		return HandRank.compare(row(cards, 0, 3), row(cards, 3, 8)) > 0
				|| HandRank.compare(row(cards, 3, 8), row(cards, 8, 13)) > 0;
	}

	/** The special hand of 13 cards: DRAGON (all 13 ranks), SIX_PAIRS, or 0. */
	static int special(byte[] cards) {
		int[] counts = new int[13];
		for (byte c : cards) {
			counts[c / 4]++;
		}
		int ranks = 0;
		int pairs = 0;
		for (int n : counts) {
			if (n > 0) {
				ranks++;
			}
			pairs += n / 2;
		}
		if (ranks == 13) {
			return DRAGON;
		}
		return pairs == 6 ? SIX_PAIRS : 0;
	}

	/**
	 * The points a wins from b, with the rows each won (+1, -1 or 0) in rowsWon: a special hand
	 * takes six from an ordinary one, a wrong layout loses six to a right one, else a point a
	 * row and twice that for all three rows.
	 */
	static int score(byte[] a, byte[] b, int[] rowsWon) {
		Arrays.fill(rowsWon, 0);
		int sa = special(a);
		int sb = special(b);
		if (sa > 0 || sb > 0) {
			return sa > 0 && sb > 0 ? 0 : sa > 0 ? 6 : -6;
		}
		boolean wa = wrong(a);
		boolean wb = wrong(b);
		if (wa || wb) {
			int s = wa == wb ? 0 : wa ? -1 : 1;
			Arrays.fill(rowsWon, s);
			return 6 * s;
		}
		int[][] bounds = { { 0, 3 }, { 3, 8 }, { 8, 13 } };
		int sum = 0;
		for (int r = 0; r < 3; r++) {
			rowsWon[r] = Integer.signum(HandRank.compare(row(a, bounds[r][0], bounds[r][1]), row(b, bounds[r][0], bounds[r][1])));
			sum += rowsWon[r];
		}
		return Math.abs(sum) == 3 ? 2 * sum : sum;
	}

	@Override
	public boolean start(final Table table) {
		int n = table.seats.length;
		round++;
		dealt = table.seats.clone();
		hands = new byte[n][];
		rows = new byte[n][];
		byte[] deck = Deck.shuffled();
		int k = 0;
		for (int i = 0; i < n; i++) {
			if (dealt[i] == null) {
				continue;
			}
			hands[i] = Arrays.copyOfRange(deck, k, k + 13);
			k += 13;
			Message deal = new Message(47);
			deal.writeByte2(20);
			deal.writeByte2(table.room);
			deal.writeByte2(table.board);
			deal.writeByte2(special(hands[i]));
			for (byte c : hands[i]) {
				deal.writeByte2(c);
			}
			deal.writeByte2(ARRANGE_SECONDS);
			dealt[i].send(deal);
		}
		table.playing = true;
		final int dealtRound = round;
		TableClock.later(table, ARRANGE_SECONDS * 1000L, new Runnable() {
			@Override
			public void run() {
				if (round == dealtRound && table.playing) {
					Message up = new Message(47);
					up.writeByte2(30);
					up.writeInt2(0);
					table.broadcast(up);
					finish(table);
				}
			}
		});
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (id != 47 || !table.playing) {
			return false;
		}
		int seat = table.seatOf(from);
		if (!table.ownBoard(message) || message.readByte() != 10
				|| seat < 0 || dealt[seat] != from || hands[seat] == null || rows[seat] != null) {
			return true;
		}
		byte[] sent = new byte[13];
		for (int i = 0; i < 13; i++) {
			sent[i] = message.readByte();
		}
		byte[] a = sent.clone();
		byte[] b = hands[seat].clone();
		Arrays.sort(a);
		Arrays.sort(b);
		if (!Arrays.equals(a, b)) {
			from.send(Wire.text(10, Texts.get(from, "not_your_hand")));
			return true;
		}
		rows[seat] = sent;
		Message taken = new Message(47);
		taken.writeByte2(10);
		taken.writeByte2(table.room);
		taken.writeByte2(table.board);
		from.send(taken);
		Message told = new Message(261);
		told.writeByte2(seat);
		table.broadcast(told);
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null && rows[i] == null) {
				return true;
			}
		}
		finish(table);
		return true;
	}

	/** Compares every pair, tells the table and moves the money. */
	private void finish(Table table) {
		int n = hands.length;
		List<Integer> in = new ArrayList<Integer>();
		byte[][] laid = new byte[n][];
		for (int i = 0; i < n; i++) {
			if (hands[i] != null && table.seats[i] == dealt[i]) {
				in.add(i);
				// a layout not sent in time counts as laid out wrongly
				laid[i] = rows[i] != null ? rows[i] : hands[i];
			}
		}
		long[] money = new long[n];
		int[] points = new int[n];
		int[][] rowSum = new int[n][3];
		int[] sweeps = new int[n];
		int[] rowsWon = new int[3];
		long[] left = new long[n];
		for (int i : in) {
			left[i] = dealt[i].account.money;
		}
		for (int x = 0; x < in.size(); x++) {
			for (int y = x + 1; y < in.size(); y++) {
				int a = in.get(x);
				int b = in.get(y);
				int s = rows[a] == null && rows[b] == null ? 0 : rows[a] == null ? -6 : rows[b] == null ? 6 : score(laid[a], laid[b], rowsWon);
				if (rows[a] == null || rows[b] == null) {
					Arrays.fill(rowsWon, Integer.signum(s));
				}
				points[a] += s;
				points[b] -= s;
				for (int r = 0; r < 3; r++) {
					rowSum[a][r] += rowsWon[r];
					rowSum[b][r] -= rowsWon[r];
				}
				if (Math.abs(rowsWon[0] + rowsWon[1] + rowsWon[2]) == 3) {
					sweeps[s > 0 ? a : b]++;
				}
				int loser = s > 0 ? b : a;
				long amount = Math.min(Math.abs(s) * (long) table.bet, left[loser]);
				left[loser] -= amount;
				left[s > 0 ? a : b] += amount;
				money[a] += s > 0 ? amount : -amount;
				money[b] += s > 0 ? -amount : amount;
			}
		}
		int top = in.get(0);
		for (int i : in) {
			if (money[i] > money[top]) {
				top = i;
			}
		}
		Message results = new Message(47);
		results.writeByte2(40);
		results.writeInt2(dealt[top].account.id);
		results.writeInt2((int) money[top]);
		results.writeInt2((int) left[top]);
		results.writeByte2(type(top));
		for (int i : in) {
			results.writeInt2(dealt[i].account.id);
			results.writeInt2((int) money[i]);
			results.writeInt2((int) left[i]);
			for (byte c : laid[i]) {
				results.writeByte2(c);
			}
			results.writeByte2(type(i));
			for (int r = 0; r < 3; r++) {
				results.writeByte2(rowSum[i][r]);
			}
			results.writeByte2(in.size() > 1 && sweeps[i] == in.size() - 1 ? 4 : sweeps[i] > 0 ? 2 : 0);
			results.writeByte2(special(laid[i]));
			results.writeByte2(points[i]);
		}
		table.broadcast(results);
		for (int i : in) {
			dealt[i].account.stats(table.gameId)[money[i] > 0 ? 0 : money[i] < 0 ? 1 : 2]++;
			table.pay(dealt[i].account, money[i], Texts.get(dealt[i], money[i] >= 0 ? "win" : "lose"));
		}
		Message end = new Message(47);
		end.writeByte2(50);
		table.broadcast(end);
		hands = new byte[n][];
		round++;
		table.endGame();
	}

	private int type(int seat) {
		if (special(hands[seat]) > 0) {
			return 1;
		}
		return rows[seat] == null || wrong(rows[seat]) ? 2 : 0;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat < 0 || dealt[seat] != leaver || hands[seat] == null) {
			return;
		}
		// leaving loses six points to everyone still at the table
		for (int i = 0; i < hands.length; i++) {
			if (i != seat && hands[i] != null && table.seats[i] == dealt[i]) {
				long amount = Math.min(6L * table.bet, leaver.account.money);
				table.pay(leaver.account, -amount, Texts.get(leaver, "lose"));
				table.pay(dealt[i].account, amount, Texts.get(dealt[i], "win"));
			}
		}
		leaver.account.stats(table.gameId)[3]++;
		hands[seat] = null;
		int left = 0;
		boolean waiting = false;
		for (int i = 0; i < hands.length; i++) {
			if (hands[i] != null) {
				left++;
				waiting |= rows[i] == null;
			}
		}
		if (left < 2 || !waiting) {
			// leaveBoard has not unseated the leaver yet: finish skips it, its hand is gone
			if (left == 0) {
				round++;
				table.endGame();
			} else {
				finish(table);
			}
		}
	}
}
