// Stand-in for the game server: a set of cards played in Xâm (card = rank * 4 + suit, rank 0 =
// three ... 11 = ace, 12 = two), its kind as the client's CardRules numbers them for Xâm, and
// whether it beats the cards on the table. Xâm ranks alone count (suits never decide), a straight
// may run through the ace and two (A-2-3, 2-3-4, ...), there are no runs of pairs, and four of a
// kind beats a single two or a pair of twos. The kinds, ranks and sorting are TienLenCombo's.
package stubs.server;

import static stubs.server.TienLenCombo.*;

import java.util.Arrays;

final class XamCombo {
	/** Two fours of a kind; the other kinds are TienLenCombo's. */
	static final int TWO_QUADS = 7;
	private static final int RANKS = 13;

	final int type;
	/** The cards in ascending order. */
	final int[] cards;

	private XamCombo(int type, int[] cards) {
		this.type = type;
		this.cards = cards;
	}

	/** The kind of these cards, or null when they make no kind. */
	static XamCombo of(byte[] played) {
		int[] cards = sorted(played);
		if (cards == null) {
			return null;
		}
		int n = cards.length;
		if (n <= 4 && rank(cards[0]) == rank(cards[n - 1])) {
			return new XamCombo(n == 1 ? SINGLE : n == 2 ? PAIR : n == 3 ? TRIPLE : QUAD, cards);
		}
		if (n >= 3 && isStraight(cards)) {
			return new XamCombo(STRAIGHT, cards);
		}
		if (n == 8 && rank(cards[0]) == rank(cards[3]) && rank(cards[4]) == rank(cards[7])) {
			return new XamCombo(TWO_QUADS, cards);
		}
		return null;
	}

	/** Consecutive ranks; with a two in it the ace, two and three follow one another. */
	private static boolean isStraight(int[] cards) {
		boolean hasTwo = rank(cards[cards.length - 1]) == TWO;
		int[] ranks = new int[cards.length];
		for (int i = 0; i < cards.length; i++) {
			ranks[i] = hasTwo ? (rank(cards[i]) + 2) % RANKS : rank(cards[i]);
		}
		Arrays.sort(ranks);
		for (int i = 1; i < ranks.length; i++) {
			if (ranks[i] != ranks[i - 1] + 1) {
				return false;
			}
		}
		return true;
	}

	/** True when these cards may be played on the table's; null means the player leads. */
	boolean beats(XamCombo table) {
		if (table == null) {
			return true;
		}
		int top = cards[cards.length - 1];
		int tableTop = table.cards[table.cards.length - 1];
		boolean tableTwos = rank(tableTop) == TWO;
		switch (table.type) {
		case SINGLE:
		case PAIR:
			return type == table.type && rank(top) > rank(tableTop) || tableTwos && type == QUAD;
		case TRIPLE:
			return type == TRIPLE && rank(top) > rank(tableTop);
		case STRAIGHT:
			// the highest card in card order decides, as the client compares them
			return type == STRAIGHT && cards.length == table.cards.length && rank(top) > rank(tableTop);
		case QUAD:
			return type == QUAD && top > tableTop;
		default:
			return false;
		}
	}

	int size() {
		return cards.length;
	}
}
