// Stand-in for the game server: a set of cards played in Tiến lên (card = rank * 4 + suit, rank
// 12 = two), its kind as the client's CardRules numbers them, and whether it beats the cards on
// the table.
package stubs.server;

import java.util.Arrays;

final class TienLenCombo {
	static final int SINGLE = 0;
	static final int STRAIGHT = 1;
	static final int PAIR = 2;
	static final int TRIPLE = 3;
	/** Three or more pairs of consecutive ranks. */
	static final int PAIRS = 4;
	static final int QUAD = 6;
	private static final int TWO = 12;

	final int type;
	final int size;
	/** The highest card, which decides between two sets of one kind and size. */
	final int top;

	private TienLenCombo(int type, int size, int top) {
		this.type = type;
		this.size = size;
		this.top = top;
	}

	/** The kind of these cards, or null when they make no kind. */
	static TienLenCombo of(byte[] played) {
		int n = played.length;
		if (n == 0) {
			return null;
		}
		int[] cards = new int[n];
		for (int i = 0; i < n; i++) {
			cards[i] = played[i];
		}
		Arrays.sort(cards);
		int top = cards[n - 1];
		if (n == 1) {
			return new TienLenCombo(SINGLE, 1, top);
		}
		if (rank(cards[0]) == rank(top) && n <= 4) {
			return new TienLenCombo(n == 2 ? PAIR : n == 3 ? TRIPLE : QUAD, n, top);
		}
		if (rank(top) == TWO) {
			return null;
		}
		boolean straight = n >= 3;
		for (int i = 1; straight && i < n; i++) {
			straight = rank(cards[i]) == rank(cards[i - 1]) + 1;
		}
		if (straight) {
			return new TienLenCombo(STRAIGHT, n, top);
		}
		boolean pairs = n >= 6 && n % 2 == 0;
		for (int i = 0; pairs && i < n; i += 2) {
			pairs = rank(cards[i]) == rank(cards[i + 1]) && (i == 0 || rank(cards[i]) == rank(cards[i - 1]) + 1);
		}
		return pairs ? new TienLenCombo(PAIRS, n, top) : null;
	}

	/** True when these cards may be played on the table's; null means the player leads. */
	boolean beats(TienLenCombo table) {
		if (table == null) {
			return true;
		}
		if (type == table.type && size == table.size) {
			return top > table.top;
		}
		// the "chops": three pairs in a row or four of a kind beat a single two, four of a kind or
		// four pairs in a row beat a pair of twos and three pairs in a row, four pairs in a row
		// beat four of a kind
		boolean tableTwos = rank(table.top) == TWO && (table.type == SINGLE || table.type == PAIR);
		if (table.type == SINGLE && tableTwos) {
			return type == QUAD || type == PAIRS;
		}
		if (table.type == PAIR && tableTwos || table.type == PAIRS && table.size == 6) {
			return type == QUAD || type == PAIRS && size >= 8;
		}
		if (table.type == QUAD) {
			return type == PAIRS && size >= 8;
		}
		return false;
	}

	private static int rank(int card) {
		return card / 4;
	}
}
