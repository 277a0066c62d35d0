// Stand-in for the game server: a set of cards played in Tiến lên (card = rank * 4 + suit, rank
// 12 = two), its kind as the client's CardRules numbers them, and whether it beats the cards on
// the table. Tiến lên miền Bắc (north) adds the suit rules: a pair or a run of pairs keeps one
// colour (suits 0-1 or 2-3) in each pair, a straight keeps one suit, and an answer follows the
// suits of the cards it beats (twos excepted). XamCombo shares its kinds, ranks and sorting.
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
	static final int TWO = 12;

	final int type;
	final int size;
	/** The highest card, which decides between two sets of one kind and size. */
	final int top;
	/** The cards in ascending order. */
	final int[] cards;
	final boolean north;

	private TienLenCombo(int type, int[] cards, boolean north) {
		this.type = type;
		this.size = cards.length;
		this.top = cards[cards.length - 1];
		this.cards = cards;
		this.north = north;
	}

	/** The kind of these cards in Tiến lên miền Nam, or null when they make no kind. */
	static TienLenCombo of(byte[] played) {
		return of(played, false);
	}

	/** The kind of these cards, or null when they make no kind (north: the miền Bắc rules). */
	static TienLenCombo of(byte[] played, boolean north) {
		int[] cards = sorted(played);
		if (cards == null) {
			return null;
		}
		int n = cards.length;
		int top = cards[n - 1];
		if (n == 1) {
			return new TienLenCombo(SINGLE, cards, north);
		}
		if (rank(cards[0]) == rank(top) && n <= 4) {
			if (n == 2 && north && rank(top) != TWO && !sameColour(cards[0], cards[1])) {
				return null;
			}
			return new TienLenCombo(n == 2 ? PAIR : n == 3 ? TRIPLE : QUAD, cards, north);
		}
		if (rank(top) == TWO) {
			return null;
		}
		boolean straight = n >= 3;
		for (int i = 1; straight && i < n; i++) {
			straight = rank(cards[i]) == rank(cards[i - 1]) + 1 && (!north || cards[i] % 4 == cards[0] % 4);
		}
		if (straight) {
			return new TienLenCombo(STRAIGHT, cards, north);
		}
		boolean pairs = n >= 6 && n % 2 == 0;
		for (int i = 0; pairs && i < n; i += 2) {
			pairs = rank(cards[i]) == rank(cards[i + 1]) && (i == 0 || rank(cards[i]) == rank(cards[i - 1]) + 1)
					&& (!north || sameColour(cards[i], cards[i + 1]));
		}
		return pairs ? new TienLenCombo(PAIRS, cards, north) : null;
	}

	/** The cards in ascending order, or null when there are none. */
	static int[] sorted(byte[] played) {
		if (played.length == 0) {
			return null;
		}
		int[] cards = new int[played.length];
		for (int i = 0; i < played.length; i++) {
			cards[i] = played[i];
		}
		Arrays.sort(cards);
		return cards;
	}

	/** True when these cards may be played on the table's; null means the player leads. */
	boolean beats(TienLenCombo table) {
		if (table == null) {
			return true;
		}
		if (type == table.type && size == table.size) {
			return top > table.top && (!north || followsSuits(table));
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

	/**
	 * Miền Bắc: a single, pair, triple or straight answers in the suits of the table's cards, card
	 * for card; a two, or a pair or triple of twos, may answer in any suit.
	 */
	private boolean followsSuits(TienLenCombo table) {
		if (type == PAIRS || type == QUAD || rank(cards[0]) == TWO) {
			return true;
		}
		for (int i = 0; i < size; i++) {
			if (cards[i] % 4 != table.cards[i] % 4) {
				return false;
			}
		}
		return true;
	}

	/** Spades and clubs (0, 1) or diamonds and hearts (2, 3). */
	private static boolean sameColour(int a, int b) {
		return a % 4 / 2 == b % 4 / 2;
	}

	static int rank(int card) {
		return card / 4;
	}
}
